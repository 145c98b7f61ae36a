/*
 * Runs the model repository's download against a local HTTP server that serves a 50,000-byte body
 * only under /models/ plus the model's file name. It then checks status, progress, file bytes and
 * the downloaded-model set. For a path the server does not serve, it checks that neither the model
 * file nor its .tmp file remains. Deleting through the model manager is checked last.
 */
package com.zenmero.smartscan

import android.os.Looper
import androidx.core.content.edit
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppGraph
import unnamed.DownloadStatus
import unnamed.MODEL_BASE_URL_KEY
import unnamed.ModelName
import unnamed.appPreferences
import unnamed.isModelAvailable
import unnamed.modelFile

@RunWith(RobolectricTestRunner::class)
class ModelDownloadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val model = ModelName.ALL_MINILM_L6_V2
    private val body = ByteArray(50_000) { (it % 251).toByte() }
    /**
     * Port 0 lets the system pick a free port, which is read back from server.address when the
     * base URL is built. The server starts here and is stopped after each test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/models/${model.fileName}") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    /** Downloads from [path] on the local server, running the main looper for the progress reports. */
    private fun download(path: String) {
        // commit = true writes the base URL synchronously, before the download launched on the
        // next line starts.
        app.appPreferences().edit(commit = true) { putString(MODEL_BASE_URL_KEY, "http://127.0.0.1:${server.address.port}$path") }
        val job = CoroutineScope(Dispatchers.IO).launch { AppGraph.instance.modelRepository.download(model) }
        // The download runs on an IO thread while this thread idles the main looper every 2 ms, so
        // work posted to the main thread, such as progress reports, gets to run. The loop ends
        // once the job is no longer active, whether it completed or threw.
        while (job.isActive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
    }

    @Test
    fun downloadLandsAtItsDestinationAndEndsComplete() {
        download("/models")
        val repository = AppGraph.instance.modelRepository
        assertEquals(DownloadStatus.COMPLETE, repository.downloadStatus.value)
        assertArrayEquals(body, modelFile(app, model).readBytes())
        assertEquals(100, repository.downloadProgress.value)
        assertEquals(setOf(model.name), repository.downloadedModels.value)
    }

    @Test
    fun notFoundEndsFailedAndLeavesNoFile() {
        // With this base, the request path matches no context on the server, so the request gets a
        // not-found answer rather than the body.
        download("/missing")
        assertEquals(DownloadStatus.FAILED, AppGraph.instance.modelRepository.downloadStatus.value)
        assertFalse(isModelAvailable(app, model))
        assertFalse(app.filesDir.resolve("models/${model.fileName}.tmp").exists())
    }

    @Test
    fun deleteRemovesADownloadedModel() {
        // The file is written directly, with no download, and the next assertion expects the
        // repository to list the model at once.
        modelFile(app, model).apply { parentFile!!.mkdirs() }.writeBytes(body)
        assertEquals(setOf(model.name), AppGraph.instance.modelRepository.downloadedModels.value)
        runBlocking { AppGraph.instance.modelManager.delete(model) }
        assertFalse(isModelAvailable(app, model))
        assertEquals(emptySet<String>(), AppGraph.instance.modelRepository.downloadedModels.value)
    }
}
