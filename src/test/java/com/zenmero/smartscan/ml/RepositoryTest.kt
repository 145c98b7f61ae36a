/*
 * Exercises the file-backed embedding Repository. It covers inserting and re-reading int8 entries,
 * similarity search, and deletions through a tombstone log that a later load compacts away. It
 * also covers rejecting files whose size does not fit their count. Each entry is a one-hot vector
 * of 512 values quantised with toInt8, so it points along a single axis.
 */
package com.zenmero.smartscan.ml

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import unnamed.CodecMismatchException
import unnamed.EmbeddingEntry
import unnamed.Repository
import unnamed.StoreFormatException
import unnamed.search
import unnamed.toInt8

class RepositoryTest {
    @get:Rule val folder = TemporaryFolder()

    /**
     * Entry n is dated 1000 + n and points along axis dim.
     */
    private fun entry(id: Long, dim: Int) = EmbeddingEntry(id, 1000L + id, toInt8(FloatArray(512) { if (it == dim) 1f else 0f }))

    @Test
    fun entriesRoundTripThroughTheFileAndSearchRanksThem() = runBlocking {
        val file = File(folder.root, "image_index_quant.bin")
        // insert returns the number of entries written.
        assertEquals(3, Repository(file).insert(listOf(entry(1, 0), entry(2, 1), entry(3, 2))))
        assertEquals(4L + 3 * 528, file.length())
        val reread = Repository(file)
        assertEquals(listOf(1L, 2L, 3L), reread.getAll().map { it.id })
        assertEquals(1002L, reread.getByIds(listOf(2L)).single().timestamp)
        val query = FloatArray(512).also { it[1] = 1f; it[0] = 0.5f }
        // The query is 1 on axis 1 and 0.5 on axis 0, so entry 2 scores about 0.89 and entry 1
        // about 0.45. Entry 3 is orthogonal, scores 0 and falls under the 0.2 threshold.
        assertEquals(listOf(2L, 1L), search(reread, query, 0.2f).map { it.first })
    }

    @Test
    fun deletionsAreLoggedAndCompactedOnLoad() = runBlocking {
        val file = File(folder.root, "video_index_quant.bin")
        val store = Repository(file, compactionMinimum = 2)
        store.insert(listOf(entry(1, 0), entry(2, 1), entry(3, 2), entry(4, 3)))
        // Id 9 was never stored, so only two deletions are counted.
        assertEquals(2, store.delete(listOf(2L, 4L, 9L)))
        // Two tombstones reach compactionMinimum 2, so opening a new Repository rewrites the file
        // with entries 1 and 3 and removes the log.
        assertEquals(listOf(1L, 3L), Repository(file, compactionMinimum = 2).getAll().map { it.id })
        assertEquals(4L + 2 * 528, file.length())
        assertFalse(File(file.path + ".tombstones").exists())
    }

    @Test
    fun truncatedOrFloatFilesAreRejected() {
        val file = File(folder.root, "cluster_index_quant.bin")
        fun write(count: Int, size: Int) = file.writeBytes(ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).putInt(count).array())
        // A count of 2 with room for only one entry plus 100 stray bytes is a size that fits no
        // whole number of entries.
        write(2, 4 + 528 + 100)
        assertThrows(StoreFormatException::class.java) { runBlocking { Repository(file).getAll() } }
        // A file sized exactly for two entries of 16 + 4*512 bytes is told apart from a truncated
        // one and raises CodecMismatchException instead.
        write(2, 4 + 2 * (16 + 4 * 512))
        val error = assertThrows(CodecMismatchException::class.java) { runBlocking { Repository(file).getAll() } }
        assertEquals(true, error.message!!.startsWith("Codec mismatch"))
    }
}
