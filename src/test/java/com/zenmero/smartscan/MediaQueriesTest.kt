/*
 * Writes six files into Robolectric's external storage with set modification times and serves them
 * through StubMediaStore. It then checks that queryMediaDateAdded filters by media type and by
 * chosen folders and returns the date values newest first.
 */
package com.zenmero.smartscan

import android.net.Uri
import android.os.Environment
import host.StubMediaStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.MediaType
import unnamed.queryMediaDateAdded
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaQueriesTest {
    @Test
    fun queryMediaDateAddedKeepsToTheChosenFolders() {
        val storage = Environment.getExternalStorageDirectory()
        // Each time is given in seconds and set in milliseconds, and the expected lists hold the
        // seconds in descending order. DCIMX shares DCIM's prefix but is another folder, and f.txt
        // is neither an image nor a video, so neither may appear in the DCIM results.
        for ((path, seconds) in listOf("DCIM/Camera/a.jpg" to 100L, "DCIM/b.png" to 300L, "DCIMX/c.jpg" to 200L,
            "Pictures/d.jpg" to 400L, "DCIM/e.mp4" to 500L, "DCIM/f.txt" to 600L)) {
            File(storage, path).apply { parentFile!!.mkdirs(); writeText(path); setLastModified(seconds * 1000) }
        }
        Robolectric.setupContentProvider(StubMediaStore::class.java, "media")
        val context = RuntimeEnvironment.getApplication()
        // The same DCIM folder is given once as a document tree Uri and once as a file Uri, and
        // both must yield 300 then 100.
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM")
        val folder = Uri.fromFile(File(storage, "DCIM"))

        assertEquals(listOf(300L, 100L), context.queryMediaDateAdded(MediaType.IMAGE, listOf(tree))!!.values.toList())
        assertEquals(listOf(300L, 100L), context.queryMediaDateAdded(MediaType.IMAGE, listOf(folder))!!.values.toList())
        assertEquals(listOf(500L), context.queryMediaDateAdded(MediaType.VIDEO, listOf(folder))!!.values.toList())
        assertEquals(listOf(400L, 300L, 200L, 100L), context.queryMediaDateAdded(MediaType.IMAGE, emptyList())!!.values.toList())
    }
}
