/*
 * Resets indexes and drives the indexing service and its notifications. resetIndexes clears each
 * given repository and deletes its quantized index file by media type, then deletes the cluster
 * file. Next it empties both cluster tables through one database call and restarts the service as
 * a LOCAL job for the same types. restartIndexService stops a running service before starting it
 * again in the foreground, with the type names and the job name as extras. showNotification posts
 * a dismissible big-text notice, unless notification permission is missing on Android 13 and
 * later.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.execSQL
import com.zenmero.smartscan.R
import com.zenmero.smartscan.services.IndexService
import java.io.File

/**
 * Clears every listed index, then deletes the shared cluster file and restarts indexing for the
 * same media types.
 */
suspend fun resetIndexes(context: Context, pairs: ArrayList<Pair<MediaType, Repository>>, database: RoomDatabase) {
    // clear each in-memory index and delete its stored file
    for (pair in pairs) {
        // Ordinal 0 goes with the image file and 1 with the video file; any other ordinal throws,
        // after the earlier pairs in the list have already been cleared.
        when (pair.first.ordinal) {
            0 -> {
                val index = pair.second
                index.clear()
                File(context.filesDir, "image_index_quant.bin").delete()
            }
            1 -> {
                val index = pair.second
                index.clear()
                File(context.filesDir, "video_index_quant.bin").delete()
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    File(context.filesDir, "cluster_index_quant.bin").delete()

    // The clusters go with the cluster file.
    performSuspending(database, false, true) { connection ->
        connection.execSQL("DELETE FROM media_cluster_crossref")
        connection.execSQL("DELETE FROM cluster_metadata")
    }

    val applicationContext = context.applicationContext
    // map keeps the list's order, so the service gets the types in the order they were cleared; an
    // empty list still restarts the service with no types.
    applicationContext.restartIndexService(pairs.map { it.first }, IndexJobType.LOCAL)
}

fun Context.restartIndexService(mediaTypes: List<MediaType>, job: IndexJobType) {
    // Only a running service is stopped; the start below is issued in either case.
    if (IndexService.isRunning) {
        applicationContext.stopService(Intent(applicationContext, IndexService::class.java))
    }
    val serviceContext = applicationContext
    val intent = Intent(serviceContext.applicationContext, IndexService::class.java)
    // The types travel as their enum names under extra_media_types, and the job as its name under
    // extra_index_job.
    val names = mediaTypes.map { it.name }
    serviceContext.applicationContext.startForegroundService(
        intent.putStringArrayListExtra("extra_media_types", ArrayList(names))
            .putExtra("extra_index_job", job.name)
    )
}

fun showNotification(context: Context, title: String, channelId: String, text: String, notificationId: Int) {
    // Below Android 13 no runtime check applies; from Android 13 on, a missing POST_NOTIFICATIONS
    // grant makes this return with nothing posted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
        return
    }
    val builder = NotificationCompat.Builder(context, channelId)
    builder.setSmallIcon(R.drawable.smartscan_logo)
    builder.setContentTitle(title)
    builder.setContentText(text)
    // BigTextStyle repeats the text so that a long message can expand past the collapsed single
    // line.
    val style = NotificationCompat.BigTextStyle()
    style.bigText(text)
    builder.setStyle(style)
    builder.setAutoCancel(true)
    val manager = NotificationManagerCompat.from(context)
    val notification = builder.build()
    manager.notify(notificationId, notification)
}

/** Tells the user that the index has new media (the daily worker's notice, on the "index" channel). */
class IndexStatusNotifier(private val context: Context) {
    fun notifyUpdated(type: MediaType) {
        // Any type other than IMAGE gets the videos message; every call posts under id 2001, so a
        // newer notice replaces the older one.
        val text = context.getString(if (type == MediaType.IMAGE) R.string.index_updated_images else R.string.index_updated_videos)
        showNotification(context, context.getString(R.string.index_updated_title), "index", text, 2001)
    }
}
