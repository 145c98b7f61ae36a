package unnamed

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.work.WorkManager
import kotlinx.coroutines.flow.MutableStateFlow

/** What the startup routine ([ClusterSyncCoroutine]) works on: the stores, the media rows and the app's state. */
class AppViewModel(val application: Application, graph: AppGraph) : ViewModel() {
    val prefs = graph.preferences
    val imageStore = graph.imageIndex
    val imageConceptStore = graph.imageConceptIndex
    val videoStore = graph.videoIndex
    val videoConceptStore = graph.videoConceptIndex
    val repository = graph.mediaMetadataDao
    val clusterRepository = graph.clusterManager
    val hasImageIndex = MutableStateFlow(false)
    val hasVideoIndex = MutableStateFlow(false)
    val appVersion = application.packageManager.getPackageInfo(application.packageName, 0).longVersionCode
}

/** Called when the startup routine is done. */
fun interface FinishListener {
    fun onFinished()
}

/** Whether the daily "IndexWorker" is enqueued or running. */
fun isIndexWorkerScheduled(context: android.content.Context): Boolean =
    WorkManager.getInstance(context).getWorkInfosForUniqueWork("IndexWorker").get().any { !it.state.isFinished }

/**
 * Keeps the stores in step with the device: media no longer in the chosen folders leave every store of their type,
 * media_metadata and their clusters.
 */
object IndexSync {
    suspend fun sync(
        context: android.content.Context, imageStores: List<Repository>, videoStores: List<Repository>,
        included: List<Uri>, excluded: List<Uri>, mediaMetadataDao: MediaMetadataDao, clusterManager: ClusterManager,
    ) {
        for ((type, stores) in listOf(MediaType.IMAGE to imageStores, MediaType.VIDEO to videoStores)) {
            // Without an answer from the MediaStore nothing is known to be gone.
            val present = RegexUtils.queryMediaDateAdded(context, type, included, excluded)?.keys ?: continue
            val indexed = mediaMetadataDao.getMediaIds(type) + stores[0].getAll().map { it.id }
            val gone = indexed.filter { it !in present }.distinct()
            if (gone.isEmpty()) continue
            for (store in stores) if (store.file.exists()) store.delete(gone)
            mediaMetadataDao.deleteMediaByIds(gone, type)
            val sql = StringBuilder("DELETE FROM media_cluster_crossref WHERE mediaType = ? AND mediaId IN (")
            appendPlaceholders(sql, gone.size)
            performSuspending(clusterManager.crossRefRepository.database.db, false, true) { connection ->
                connection.prepare(sql.append(")").toString()).use { statement ->
                    statement.bindLong(1, type.value.toLong())
                    gone.forEachIndexed { i, id -> statement.bindLong(i + 2, id) }
                    statement.step()
                }
            }
        }
    }
}
