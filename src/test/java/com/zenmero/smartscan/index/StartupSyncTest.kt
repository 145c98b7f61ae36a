/*
 * Checks what MainActivity does when it starts. An image deleted from storage after indexing must
 * leave both the embedding store and the metadata rows, the daily IndexWorker must get scheduled,
 * and UPDATES_KEY must be saved. The test indexes two images directly with FolderIndexer, deletes
 * one file and starts the activity. It then polls the main looper until the preference appears,
 * and the test takes that as the end of the startup work. Finally it forces the tombstone log to
 * compact by loading the store with a minimum of 1.
 */
package com.zenmero.smartscan.index

import android.graphics.Color
import android.net.Uri
import android.os.Looper
import com.zenmero.smartscan.core.data.MediaDatabase
import com.zenmero.smartscan.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.AppGraph
import unnamed.FolderIndexer
import unnamed.MediaType
import unnamed.Repository
import java.io.File
import unnamed.isIndexWorkerScheduled

/** MainActivity's startup routine: gone media leave the stores, the daily IndexWorker is scheduled, the version kept. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartupSyncTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun workManager() {
        MediaDatabase.instance = null // a database of this test's app, not of an earlier one
        initWorkManager(app)
    }

    @Test
    fun startupDropsGoneImagesAndSchedulesTheDailyWork() = runBlocking {
        putImage("DCIM/red.png", Color.RED)
        val blue = putImage("DCIM/blue.png", Color.BLUE)
        registerMediaStore()
        val graph = AppGraph.instance
        // Indexes the images before the activity exists, so the store already holds two entries
        // when startup runs.
        FolderIndexer(app, graph).index(listOf(MediaType.IMAGE), emptyList<Uri>(), emptyList(), null)
        assertEquals(2, graph.imageIndex.getAll().size)
        blue.delete()

        // setup() takes the activity through create, start and resume, and the startup work then
        // runs on its own.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 60_000
        // Idles the main looper every 20 ms, for at most a minute, until the preference is
        // written.
        while (graph.preferences.getString("UPDATES_KEY", null) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("1", graph.preferences.getString("UPDATES_KEY", null))
        assertEquals(1, graph.imageIndex.getAll().size)
        // The metadata ids must match the store's ids, so the deleted blue image is gone from
        // both.
        assertEquals(graph.imageIndex.getAll().map { it.id }, graph.mediaMetadataDao.getMediaIds(MediaType.IMAGE))
        assertTrue(isIndexWorkerScheduled(app))
        assertTrue(graph.appViewModel.hasImageIndex.value)
        // The deletion waits in the tombstones until enough pile up; then a load rewrites the file without it.
        assertTrue(File(graph.imageIndex.file.path + ".tombstones").exists())
        // A new Repository opened with a minimum of 1 treats the single tombstone as enough to
        // compact.
        Repository(graph.imageIndex.file, compactionMinimum = 1).getAll()
        assertEquals(4L + 528, graph.imageIndex.file.length())
        assertFalse(File(graph.imageIndex.file.path + ".tombstones").exists())
    }
}
