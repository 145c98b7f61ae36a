/*
 * Drives IndexService end to end under Robolectric. Setup writes two single-colour PNGs and a
 * small video file to shared storage, then registers the stub media store. It also gives the video
 * a 1000 ms duration and ten frames through the shadow retriever. Each test starts the service
 * with an intent naming the media types and, optionally, the job. It then waits until the service
 * stops itself and checks the quantised index files, the metadata rows or the notification posted.
 * The graph is read through a getter, so each access sees AppGraph.instance as it stands at that
 * moment.
 */
package com.zenmero.smartscan.index

import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.provider.MediaStore
import com.zenmero.smartscan.core.data.MediaDatabase
import com.zenmero.smartscan.services.IndexService
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import unnamed.AppGraph
import unnamed.IndexJobType
import unnamed.MediaType
import unnamed.queryMediaDateAdded
import unnamed.resetIndexes
import unnamed.toInt8
import unnamed.normalized
import unnamed.Int8Data

/** Image and video indexing through the foreground IndexService, as restartIndexService starts it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IndexServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val graph get() = AppGraph.instance

    @Before
    fun media() {
        MediaDatabase.instance = null // a database of this test's app, not of an earlier one
        putImage("DCIM/red.png", Color.RED)
        putImage("DCIM/blue.png", Color.BLUE)
        File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4").writeText("video")
        registerMediaStore()
        // The stub store holds one video, so single() yields its id; the shadow retriever's data
        // is keyed by that content URI.
        val video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, app.queryMediaDateAdded(MediaType.VIDEO, emptyList())!!.keys.single())
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, video), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        // Ten frames spaced 100 000 µs apart, five green then five yellow, so the expected video
        // embedding can be computed from the two colours alone.
        for (i in 0 until 10) {
            val frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(if (i < 5) Color.GREEN else Color.YELLOW) }
            ShadowMediaMetadataRetriever.addFrame(app, video, i * 100_000L, frame)
        }
    }

    /** Runs one IndexService start to its end; returns the service. */
    private fun runService(intent: Intent): IndexService {
        // create() and then startCommand(0, 1) run onCreate and onStartCommand, as a real start of
        // the service would.
        val controller = Robolectric.buildService(IndexService::class.java, intent).create().startCommand(0, 1)
        val service = controller.get()
        val deadline = System.currentTimeMillis() + 60_000
        // Indexing runs off the test thread, so the loop polls every 20 ms for up to a minute
        // until the service has called stopSelf; the assertion after it fails the test if that
        // never happened.
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Destroyed so that the next runService call builds a new service instance.
        controller.destroy()
        return service
    }

    /**
     * The job extra is left out when job is null, which is the case the missing-job test relies
     * on.
     */
    private fun job(job: IndexJobType?) = Intent(app, IndexService::class.java)
        .putStringArrayListExtra("extra_media_types", arrayListOf("IMAGE", "VIDEO"))
        .apply { if (job != null) putExtra("extra_index_job", job.name) }

    @Test
    fun indexesNewImagesAndVideosAndSkipsThemOnTheNextRun() = runBlocking {
        runService(job(IndexJobType.LOCAL))
        val images = File(app.filesDir, "image_index_quant.bin")
        val videos = File(app.filesDir, "video_index_quant.bin")
        // Each index file is a 4-byte count followed by 528 bytes per entry: two entries for the
        // images, one for the video.
        assertEquals(4L + 2 * 528, images.length())
        assertEquals(4L + 528, videos.length())
        assertEquals(2, graph.mediaMetadataDao.getMediaIds(MediaType.IMAGE).size)
        assertEquals(1, graph.mediaMetadataDao.getMediaIds(MediaType.VIDEO).size)
        // A video is the mean of its frames' embeddings (5 green, 5 yellow), normalised and quantised.
        suspend fun embed(colour: Int) = graph.imageEncoder.embed(Bitmap.createBitmap(224, 224, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) })
        val (green, yellow) = embed(Color.GREEN) to embed(Color.YELLOW)
        // Frames of one colour embed alike, so the mean over 5 green and 5 yellow frames is the
        // plain average of the two embeddings, which is then normalised and quantised.
        val expected = toInt8(FloatArray(512) { (green[it] + yellow[it]) / 2 }.normalized())
        assertArrayEquals(expected.values, (graph.videoIndex.getAll().single().embedding as Int8Data).values)

        // The second run finds every media item already indexed, so neither file may grow.
        runService(job(IndexJobType.LOCAL))
        assertEquals(4L + 2 * 528, images.length())
        assertEquals(4L + 528, videos.length())
    }

    @Test
    fun resetIndexesEmptiesTheStoresAndIndexesAgain() = runBlocking {
        runService(job(IndexJobType.LOCAL))
        // Resetting the image index must remove its file and leave no entries, and it must ask for
        // a new service start.
        resetIndexes(app, arrayListOf(MediaType.IMAGE to graph.imageIndex), graph.database)
        assertEquals(false, graph.imageIndex.file.exists())
        assertEquals(0, graph.imageIndex.getAll().size)
        // The shadow application records the start that resetIndexes requested instead of running
        // it; the test takes that intent and runs it by hand.
        val restarted = shadowOf(app).nextStartedService
        // The restart covers images only, with the LOCAL job.
        assertEquals(listOf("IMAGE") to "LOCAL", restarted.getStringArrayListExtra("extra_media_types") to restarted.getStringExtra("extra_index_job"))
        runService(restarted)
        // The new run indexes both images again.
        assertEquals(4L + 2 * 528, graph.imageIndex.file.length())
    }

    @Test
    fun aMissingJobIsReportedAndTheServiceStillStops() {
        // Granted so that the service can post its error notification and the test can read it
        // back.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val service = runService(job(null))
        val posted = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        // An intent without a job still ends with stopSelf (runService asserts that), posts
        // "Invalid job type" on the index_service channel and writes no image index file.
        assertTrue(posted.any { it.channelId == "index_service" && it.extras.getString("android.text") == "Invalid job type" })
        assertEquals(false, File(service.filesDir, "image_index_quant.bin").exists())
    }

    @Test
    fun aWrongFormatIndexFileIsReportedAndLeftAsItIs() {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // The first four bytes read as a little-endian count of 5, followed by only three more
        // bytes, far short of five entries.
        val images = File(app.filesDir, "image_index_quant.bin").apply { writeBytes(byteArrayOf(5, 0, 0, 0, 1, 2, 3)) }
        runService(job(IndexJobType.LOCAL))
        val posted = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        // Only the text before ", expected" is compared, so the expected size that the message
        // goes on to state is not pinned.
        assertEquals("Invalid file: count=5, fileSize=7", posted.extras.getString("android.text")!!.substringBefore(", expected"))
        // The file keeps its seven bytes, so the service neither truncates nor rewrites a file it
        // rejects.
        assertEquals(7L, images.length())
    }
}
