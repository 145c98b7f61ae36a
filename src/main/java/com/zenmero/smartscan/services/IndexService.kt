/*
 * Runs one indexing job for each start command as a foreground service. onStartCommand puts up a
 * progress notification, then launches run on a background coroutine scope. run reads the job and
 * media types from the intent and hands the stored folder selection to the lazily built
 * FolderIndexer or MediaRefresher. Whether the job succeeds or fails, the service removes its
 * notification and stops itself.
 */
package com.zenmero.smartscan.services

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.zenmero.smartscan.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AppGraph
import unnamed.FolderIndexer
import unnamed.FolderSelectionStore
import unnamed.IndexJobType
import unnamed.IndexProgressListener
import unnamed.MediaRefresher
import unnamed.MediaType
import unnamed.ModelPathProvider
import unnamed.appPreferences
import unnamed.showNotification

/**
 * The foreground indexing service that `restartIndexService` starts: it runs one job (the "extra_index_job" extra) over
 * the media types of "extra_media_types", shows its progress on the "index_service" channel and stops itself.
 */
class IndexService : Service() {
    val preferences = lazy { appPreferences() }
    /**
     * Each dependency is built on the first .value. The refresher pulls folderIndexer.value, so
     * both jobs share one indexer.
     */
    val folderIndexer = lazy { FolderIndexer(applicationContext, AppGraph.instance) }
    val modelPaths = lazy { ModelPathProvider() }
    val refresher = lazy { MediaRefresher(applicationContext, AppGraph.instance, folderIndexer.value) }
    /**
     * SupervisorJob keeps one failing child from cancelling the whole scope. onDestroy cancels the
     * scope, and with it any job still running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        isRunning = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A service started with startForegroundService must call startForeground promptly, so
        // this happens before the job is launched.
        startForeground(NOTIFICATION_ID, progressNotification(getString(R.string.indexing_title), 0f))
        scope.launch { run(intent) }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        isRunning = false
        scope.cancel()
        super.onDestroy()
    }

    /**
     * progress is a fraction: 0.375 gives 37 of 100, because toInt truncates. Ongoing keeps the
     * user from dismissing it.
     */
    fun progressNotification(title: String, progress: Float) = NotificationCompat.Builder(this, "index_service")
        .setSmallIcon(R.drawable.smartscan_logo)
        .setContentTitle(title)
        .setProgress(100, (progress * 100).toInt(), false)
        .setOngoing(true)
        .build()

    fun showProgress(title: String, progress: Float) {
        // Reposting under NOTIFICATION_ID replaces the foreground notification in place.
        getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, progressNotification(title, progress))
    }

    /** The job body (SuspendBlock kind 9). */
    suspend fun run(intent: Intent?) {
        val service = this
        val preferences = service.preferences
                try {
                    try {
                            // Without the extra, every MediaType is indexed. A name that is not a
                            // MediaType makes valueOf throw, and that is reported as a failure.
                            val mediaTypes: List<MediaType> = intent?.getStringArrayListExtra("extra_media_types")?.map { MediaType.valueOf(it) }
                                ?: MediaType.entries
                            val jobName = intent?.getStringExtra("extra_index_job")
                                ?: throw IllegalStateException("Invalid job type")
                            // Branches on the declaration order of IndexJobType: ordinal 0 indexes
                            // folders, and ordinal 1 refreshes with the current model path.
                            when (IndexJobType.valueOf(jobName).ordinal) {
                                0 -> {
                                    val selection = FolderSelectionStore.load(preferences.value)
                                    // The folder indexer takes the stored strings as Uris, while
                                    // the refresh branch passes the strings as they are.
                                    val included = selection.included.map { Uri.parse(it) }
                                    val excluded = selection.excluded.map { Uri.parse(it) }
                                    val folderIndexer = service.folderIndexer.value
                                    val listener = IndexProgressListener(service, null, 1)
                                    folderIndexer.index(mediaTypes, included, excluded, listener)
                                }
                                1 -> {
                                    val included = FolderSelectionStore.load(preferences.value).included
                                    val excluded = FolderSelectionStore.load(preferences.value).excluded
                                    val modelPath = service.modelPaths.value.currentPath()
                                    val refresher = service.refresher.value
                                    val includedList = included.toList()
                                    val excludedList = excluded.toList()
                                    val listener = IndexProgressListener(service, null, 0)
                                    refresher.refresh(mediaTypes, modelPath, includedList, excludedList, listener)
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                    } catch (e: Exception) {
                        // Any Exception, including a missing job extra, is logged and shown to the
                        // user, and the service still stops below.
                        IndexService.reportFailure(service, e)
                    }
                } catch (e: Throwable) {
                    // Throwables that are not Exceptions still remove the notification and stop
                    // the service before they propagate.
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    service.stopSelf()
                    throw e
                }
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                service.stopSelf()
    }

    companion object {
        const val NOTIFICATION_ID = 1001

        /** Whether an IndexService is running now. */
        @Volatile @JvmStatic var isRunning = false

        /** Logs the failure and tells the user on the "index_service" channel. */
        @JvmStatic
        fun reportFailure(service: IndexService, e: Exception) {
            Log.e("IndexService", "Indexing failed", e)
            // Posted as NOTIFICATION_ID + 1 (1002), so stopForeground's removal of the progress
            // notification leaves this message in place.
            showNotification(service, service.getString(R.string.index_failed_title), "index_service", e.message ?: e.toString(), NOTIFICATION_ID + 1)
        }
    }
}
