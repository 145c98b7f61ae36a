/*
 * Runs one startup sync pass over the AppViewModel's stores in a fixed order. It reconciles the
 * image and video stores with the saved folder selection, syncs clusters once, and schedules a
 * daily indexing worker if an index file exists and none is scheduled. It then publishes whether
 * each index file exists, records the app version and notifies the listener. If any step throws,
 * the later steps and onFinished are skipped.
 */
package unnamed

import android.net.Uri
import androidx.core.content.edit
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.zenmero.smartscan.workers.IndexWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class ClusterSyncCoroutine(
    private val viewModel: AppViewModel,
    private val listener: FinishListener
) {
    suspend operator fun invoke() {
        val ctx = viewModel.application

        // Sync the stores with the folders saved in the preferences
        val selection = FolderSelectionStore.load(viewModel.prefs)
        IndexSync.sync(
            ctx,
            listOf(viewModel.imageStore, viewModel.imageConceptStore), listOf(viewModel.videoStore, viewModel.videoConceptStore),
            selection.included.map { Uri.parse(it) }, selection.excluded.map { Uri.parse(it) },
            viewModel.repository, viewModel.clusterRepository
        )

        // Clusters are synced once, on the first run
        if (!viewModel.prefs.getBoolean("HAS_SYNCED_CLUSTERS", false)) {
            viewModel.clusterRepository.syncClusters()
            // The flag is written only after syncClusters returns, so a failed sync leaves it
            // false and the next run tries again.
            viewModel.prefs.edit { putBoolean("HAS_SYNCED_CLUSTERS", true) }
        }

        // The WorkManager lookup runs on the IO dispatcher rather than the caller's.
        val isScheduled = withContext(Dispatchers.IO) { isIndexWorkerScheduled(ctx) }

        // Schedule the daily background indexing when an index exists
        if (!isScheduled && (viewModel.imageStore.file.exists() || viewModel.videoStore.file.exists())) {
            val constraints = Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .build()
            // The work repeats daily, and its first run is held back a day, so it does not start
            // right after this pass.
            val request = PeriodicWorkRequestBuilder<IndexWorker>(1, TimeUnit.DAYS)
                .setConstraints(constraints)
                .setInitialDelay(1, TimeUnit.DAYS)
                .build()
            // CANCEL_AND_REENQUEUE replaces any existing work of the same unique name with this
            // request.
            WorkManager.getInstance(ctx)
                .enqueueUniquePeriodicWork("IndexWorker", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request)
        }

        // These flags are read after syncing, so they show the files as they stand now.
        viewModel.hasImageIndex.update { viewModel.imageStore.file.exists() }
        viewModel.hasVideoIndex.update { viewModel.videoStore.file.exists() }

        // The version is written only when the key is absent, so the first recorded version is
        // kept.
        if (viewModel.prefs.getString("UPDATES_KEY", null) == null) {
            viewModel.prefs.edit { putString("UPDATES_KEY", viewModel.appVersion.toString()) }
        }

        listener.onFinished()
    }
}
