package unnamed

import android.net.Uri
import android.util.Log
import androidx.work.ListenableWorker.Result
import com.zenmero.smartscan.workers.IndexWorker

/**
 * Background coroutine logic for indexing.
 */
suspend fun IndexWorker.indexWork(): Result {
    return try {

        // Skip conditions return retry rather than failure, so the work is scheduled again later.
        if (shouldSkipIndexing(applicationContext)) {
            return Result.retry()
        }

        // 1. Prerequisite Checks
        val indexedTypes = arrayListOf<MediaType>()
        // Only media types whose index file already exists are passed on for indexing.
        if (imageIndexStore.file.exists()) indexedTypes.add(MediaType.IMAGE)
        if (videoIndexStore.file.exists()) indexedTypes.add(MediaType.VIDEO)
        val selection = FolderSelectionStore.load(sharedPreferences)
        val includedUris = selection.included.map { Uri.parse(it) }
        val excludedUris = selection.excluded.map { Uri.parse(it) }

        // 2. Index media
        val results = indexProcessor.index(indexedTypes, includedUris, excludedUris, null)

        val imageResult = results[MediaType.IMAGE]
        // A notification is sent only when at least one image was processed; video results never
        // trigger one.
        if (imageResult != null && imageResult.processedCount() > 0) indexStatusNotifier.notifyUpdated(MediaType.IMAGE)

        // 3.Tagging
        val excludedAlbums = loadExcludedAlbums(sharedPreferences)
        val excludedLabels = loadExcludedLabels(sharedPreferences)
        val isModelPresent = isModelAvailable(applicationContext, ModelName.ALL_MINILM_L6_V2)
        val key = apiKeyStore.getKey()


        // Tagging needs the model, a non-blank key and an existing tag index file; if any is
        // missing, the image indexing above still stands and the work succeeds.
        if (!isModelPresent || key.isNullOrBlank() || tagIndexStore.file.exists().not()) {
            return Result.success()
        }

        taggingProcessor.process(
            listOf(MediaType.IMAGE),
            key,
            excludedAlbums.toList(),
            excludedLabels.toList(),
            null
        )

        // Done: the periodic work runs again on its next day (a retry would rerun it after the backoff).
        Result.success()
    } catch (e: Exception) {
        // Any exception, including one thrown during tagging, ends this run with failure and is
        // not retried.
        Log.e("IndexWorker", "Background indexing errors: ${e.message}", e)
        Result.failure()
    }
}
