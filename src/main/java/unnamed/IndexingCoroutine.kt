package unnamed

import android.net.Uri
import android.util.Log
import androidx.work.ListenableWorker.Result
import com.zenmero.smartscan.workers.IndexWorker
import kotlinx.coroutines.CoroutineScope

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
        val isValidType = arrayListOf<MediaType>()
        // Only media types whose index file already exists are passed on for indexing.
        if (imageIndexStore.file.exists()) isValidType.add(MediaType.IMAGE)
        if (videoIndexStore.file.exists()) isValidType.add(MediaType.VIDEO)
        val includedPaths = FolderSelectionStore.load(sharedPreferences)
        val includedUris = includedPaths.included.map { Uri.parse(it) }
        val excludedUris = includedPaths.excluded.map { Uri.parse(it) }

        // 2. Index media
        val results = indexProcessor.process(isValidType, includedUris, excludedUris, null)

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
        // missing, the image indexing above still stands and the work retries.
        if (!isModelPresent || key.isNullOrBlank() || tagIndexStore.file.exists().not()) {
            return Result.retry()
        }

        taggingProcessor.process(
            listOf(MediaType.IMAGE),
            key,
            excludedAlbums.toList(),
            excludedLabels.toList(),
            null
        )

        // Every path except a thrown exception ends in retry, even after tagging completes.
        Result.retry()
    } catch (e: Exception) {
        // Any exception, including one thrown during tagging, ends this run with failure and is
        // not retried.
        Log.e("IndexWorker", "Background indexing errors: ${e.message}", e)
        Result.failure()
    }
}

/**
 * Copies the selected text to the clipboard; when [cancelSelection] is set,
 * the selection is first collapsed to its end.
 */
fun copySelectionBlock(manager: ep4, cancelSelection: Boolean): suspend CoroutineScope.() -> Unit = {
    var text: kh? = null
    if (!ir4.d(manager.n().b)) {
        // The text is captured before the selection is collapsed, so the original selection is
        // what gets copied.
        text = u41.A(manager.n())
        if (cancelSelection) {
            val end = ir4.f(manager.n().b)
            // The collapsed range starts and ends at the old selection end.
            val newValue = ep4.e(manager.n().a, p61.k(end, end))
            manager.c.b(newValue)
            manager.q(ip1.None)
        }
    }
    if (text != null) {
        val clipboard = manager.g
        // With no clipboard nothing is copied, but the selection is still collapsed.
        if (clipboard != null) {
            (clipboard as s8).b(z9.N(text))
        }
    }
}
