package com.zenmero.smartscan

import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import host.StubMediaStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.Shadows.shadowOf
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.zenmero.smartscan.services.IndexService
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import unnamed.AppGraph
import unnamed.ByteVector
import unnamed.RecordEntry
import unnamed.IndexJobType
import unnamed.MediaType
import unnamed.queryMediaDateAdded
import unnamed.restartIndexService

/**
 * Not a test: the start command (`mvn -q -Prun verify [-Dmedia=FOLDER] [-Dshare=TEXT | -Dimage=FILE]
 * [-DmediaType=VIDEO] [-Dconcept=TEXT] [-Dclick=LABEL>LABEL...]`) plays the host's part: it starts MainActivity as the
 * launcher (or the share sheet) would, lets it settle and saves a PNG, then clicks the controls labelled LABEL in turn
 * (e.g. Collections; ~DESCRIPTION long-presses the control so described, e.g. ~media 123, an item) and saves a PNG
 * after each. -Dconcept makes a concept from TEXT with the app's concept indexer
 * (input for the run: no screen of this version makes one). With -Dmedia, FOLDER is the device's shared storage, whose images and videos the stand-in
 * MediaStore serves; an image shared from there goes as its content:// Uri. With -Dmedia the app's data (files and
 * database) is kept in FOLDER/.smartscan-data between runs, as a device keeps it, and once the startup routine is done
 * the launcher starts the foreground IndexService as restartIndexService does (no screen of this version starts it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val text = System.getProperty("share").orEmpty()
        val image = System.getProperty("image").orEmpty()
        val media = System.getProperty("media").orEmpty()
        val app = RuntimeEnvironment.getApplication()
        val saved = File(media, ".smartscan-data")
        if (media.isNotEmpty()) {
            if (saved.isDirectory) saved.copyRecursively(app.dataDir, overwrite = true)
            ShadowEnvironment.setExternalStorageDirectory(File(media).canonicalFile.toPath())
            Robolectric.setupContentProvider(StubMediaStore::class.java, "media")
            videoFrames()
        }
        val intent = when {
            image.isNotEmpty() -> Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, mediaUri(File(image), media) ?: Uri.fromFile(File(image).absoluteFile))
            text.isNotEmpty() -> Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }
        System.getProperty("mediaType").orEmpty().takeIf { it.isNotEmpty() }?.let { intent.putExtra("media_type", it) }
        intent.component = ComponentName("com.zenmero.smartscan", MainActivity::class.java.name)
        ComposeProbe.decodeOneAtATime(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        if (media.isNotEmpty()) {
            // The startup routine (store sync, daily work) runs in the activity's lifecycle scope; then the indexing.
            waitFor { activity.lifecycleScope.coroutineContext[Job]!!.children.none { it.isActive } }
            app.restartIndexService(MediaType.entries, IndexJobType.LOCAL)
            val service = Robolectric.buildService(IndexService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            waitFor { shadowOf(service.get()).isStoppedBySelf }
            service.destroy()
            val graph = AppGraph.instance
            runBlocking { println("APP INDEX: ${graph.imageIndex.getAll().size} images, ${graph.videoIndex.getAll().size} videos") }
        }
        System.getProperty("concept").orEmpty().takeIf { it.isNotEmpty() }?.let { text ->
            // Input for the run: the concept is made by the app's own indexer, as the (missing) concept screen would.
            val graph = AppGraph.instance
            runBlocking {
                if (graph.embeddingIndexer.conceptFlow.first().none { (it as RecordEntry).concept.description == text }) {
                    graph.embeddingIndexer.createConcept(text, ByteVector(graph.textEncoder.embed(text)))
                }
            }
        }
        val png = File(System.getProperty("png").orEmpty().ifEmpty { "target/launch.png" })
        val steps = System.getProperty("click").orEmpty().split('>').filter { it.isNotEmpty() }
        show(activity, if (steps.isEmpty()) png else File(png.parentFile, png.nameWithoutExtension + "-0.png"))
        for ((i, label) in steps.withIndex()) {
            if (label.startsWith("~")) ComposeProbe.longClickDescribed(activity, label.drop(1)) else ComposeProbe.click(activity, label)
            show(activity, if (i == steps.lastIndex) png else File(png.parentFile, png.nameWithoutExtension + "-${i + 1}.png"))
        }
        if (media.isNotEmpty()) {
            AppGraph.instance.database.close()
            saved.deleteRecursively()
            File(app.dataDir, "files").copyRecursively(File(saved, "files"))
            File(app.dataDir, "databases").copyRecursively(File(saved, "databases"))
        }
    }

    /** Lets the screen settle and lays it out, prints its texts, saves a PNG. */
    private fun show(activity: MainActivity, file: File) {
        repeat(10) {
            ComposeProbe.settle()
            ComposeProbe.draw(activity)
            Thread.sleep(50)
        }
        println("APP SCREEN: " + ComposeProbe.texts(activity).joinToString(" | "))
        println("APP DESCRIBED: " + ComposeProbe.described(activity).joinToString(" | "))
        println("APP SCREENSHOT: ${ComposeProbe.screenshot(activity, file).absolutePath}")
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 300_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Robolectric plays no video: each video of the -Dmedia folder gets a 10 s duration and grey frames. */
    private fun videoFrames() {
        val app = RuntimeEnvironment.getApplication()
        val frame = Bitmap.createBitmap(224, 224, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.GRAY) }
        for (id in app.queryMediaDateAdded(MediaType.VIDEO, emptyList())!!.keys) {
            val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
            ShadowMediaMetadataRetriever.addMetadata(
                org.robolectric.shadows.util.DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000"
            )
            for (i in 0 until 10) ShadowMediaMetadataRetriever.addFrame(app, uri, i * 1_000_000L, frame)
        }
    }

    /** The stand-in MediaStore's content:// Uri of an image in the -Dmedia folder, null for one outside or no folder. */
    private fun mediaUri(file: File, media: String): Uri? {
        if (media.isEmpty()) return null
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val id = RuntimeEnvironment.getApplication().contentResolver.query(
            images, arrayOf(MediaStore.MediaColumns._ID), "${MediaStore.MediaColumns.DATA} = ?", arrayOf(file.canonicalPath), null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null }
        return id?.let { ContentUris.withAppendedId(images, it) }
    }
}
