/*
 * Indexes two generated images, backs them up to a zip, removes one image's record and embedding
 * and the index file, then restores and expects the same ids and embedding hashes. It then changes
 * one byte of the index entry in a copy of the zip, expects restoring it to throw
 * NoBackupException and leave none of the three entry names in filesDir. Finally it expects
 * createBackup to throw BackupException with code 2.
 */
package com.zenmero.smartscan.backup

import android.graphics.Color
import android.net.Uri
import com.zenmero.smartscan.core.data.MediaDatabase
import com.zenmero.smartscan.index.putImage
import com.zenmero.smartscan.index.registerMediaStore
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unnamed.AppGraph
import unnamed.BackupException
import unnamed.BackupUtils
import unnamed.FolderIndexer
import unnamed.Int8Data
import unnamed.MediaType
import unnamed.NoBackupException

/** The backup of the database and index files to a picked file, and the restore from it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackupTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun database() {
        MediaDatabase.instance = null // a database of this test's app, not of an earlier one
    }

    @Test
    fun restoreBringsBackedUpMediaBackAndRefusesAnAlteredZip() = runBlocking {
        putImage("DCIM/red.png", Color.RED)
        putImage("DCIM/blue.png", Color.BLUE)
        registerMediaStore()
        val graph = AppGraph.instance
        FolderIndexer(app, graph).index(listOf(MediaType.IMAGE), emptyList<Uri>(), emptyList(), null)
        val ids = graph.mediaMetadataDao.getMediaIds(MediaType.IMAGE)
        // Each embedding is compared as an id paired with the content hash of its int8 values, so
        // the restore must bring back the exact quantised bytes, not only the ids.
        val embeddings = graph.imageIndex.getAll().map { it.id to (it.embedding as Int8Data).values.contentHashCode() }
        val picked = File(app.cacheDir, "picked.zip")
        BackupUtils.createBackup(app, Uri.fromFile(picked))
        // The backup must hold exactly these three entries: the hash text, the database and the
        // quantised image index.
        assertEquals(setOf("hash.txt", "media_database", "image_index_quant.bin"), ZipFile(picked).use { zip -> zip.entries().toList().map { it.name }.toSet() })

        graph.mediaMetadataDao.deleteMediaByIds(listOf(ids[0]), MediaType.IMAGE)
        graph.imageIndex.delete(listOf(ids[0]))
        // The row, the embedding and the whole index file are all removed, so the equalities after
        // the restore hold only if both the database and the index file are brought back.
        graph.imageIndex.file.delete()
        BackupUtils.restoreBackup(app, Uri.fromFile(picked))
        val restored = AppGraph.instance
        assertEquals(ids, restored.mediaMetadataDao.getMediaIds(MediaType.IMAGE))
        assertEquals(embeddings, restored.imageIndex.getAll().map { it.id to (it.embedding as Int8Data).values.contentHashCode() })

        // The same zip with one byte of the index changed: refused, and nothing it held is left.
        val altered = File(app.cacheDir, "altered.zip")
        ZipFile(picked).use { zip ->
            ZipOutputStream(altered.outputStream()).use { out ->
                for (entry in zip.entries()) {
                    val bytes = zip.getInputStream(entry).readBytes()
                    // Adding one to the last byte, wrapped by toByte, keeps the zip readable but
                    // makes the index entry's content differ from what was backed up.
                    if (entry.name == "image_index_quant.bin") bytes[bytes.size - 1] = (bytes.last() + 1).toByte()
                    out.putNextEntry(ZipEntry(entry.name))
                    out.write(bytes)
                }
            }
        }
        assertThrows(NoBackupException::class.java) { runBlocking { BackupUtils.restoreBackup(app, Uri.fromFile(altered)) } }
        for (name in listOf("hash.txt", "media_database", "image_index_quant.bin")) assertFalse(File(app.filesDir, name).exists())

        // With no index file there is nothing to back up.
        val error = assertThrows(BackupException::class.java) { runBlocking { BackupUtils.createBackup(app, Uri.fromFile(picked)) } }
        assertEquals(2, error.code)
    }
}
