package com.zenmero.smartscan.index

import android.Manifest
import android.app.NotificationManager
import android.graphics.Color
import android.os.Looper
import androidx.core.content.edit
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zenmero.smartscan.core.data.MediaDatabase
import com.zenmero.smartscan.workers.IndexWorker
import host.StubTaggingService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.AppGraph
import unnamed.ModelName
import unnamed.modelFile

/** The daily IndexWorker under the real WorkManager (started with the app's configuration). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IndexWorkerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun workManager() {
        MediaDatabase.instance = null // a database of this test's app, not of an earlier one
        initWorkManager(app)
    }

    @Test
    fun dailyWorkIndexesNewImagesTellsTheUserAndTagsThem() = runBlocking {
        putImage("DCIM/red.png", Color.RED)
        registerMediaStore()
        val graph = AppGraph.instance
        // Only types with an index file are indexed; tagging needs the MiniLM model, a key and a tag index.
        graph.imageIndex.file.writeBytes(ByteArray(4))
        graph.tagIndex.file.writeBytes(ByteArray(4))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        StubTaggingService("key").use { tagging ->
            graph.preferences.edit { putString("API_KEY", "key"); putString("TAGGING_BASE_URL", tagging.baseUrl) }
            runWork()
            // Without the MiniLM model the image is indexed but not tagged; with it, the next run tags it.
            assertNull(graph.tagSync.findTagByName("red"))
            modelFile(app, ModelName.ALL_MINILM_L6_V2).apply { parentFile!!.mkdirs(); writeText("model") }
            runWork()
        }
        assertEquals(4L + 528, graph.imageIndex.file.length())
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("index" to "Index updated", posted.channelId to posted.extras.getString("android.title"))
        assertNotNull(graph.tagSync.findTagByName("red"))
    }

    private fun runWork() {
        val request = OneTimeWorkRequestBuilder<IndexWorker>().build()
        val work = WorkManager.getInstance(app)
        work.enqueue(request)
        var info = work.getWorkInfoById(request.id).get()!!
        val deadline = System.currentTimeMillis() + 60_000
        while (!info.state.isFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            info = work.getWorkInfoById(request.id).get()!!
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
    }
}
