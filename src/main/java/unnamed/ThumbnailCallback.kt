package unnamed

import java.io.File
import java.io.FileOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Processes a single [payload] while holding a permit of [source], or writes [embeddings] to an index file.
 *
 * @param [source] limits how many items are processed at the same time
 * @param [config] processes the payload and receives progress updates
 * @param [payload] the item to process
 * @param [counter] shared between instances to track how many items are done
 * @param [embeddings] all items of the run
 */
internal class ThumbnailCallback(
    private val source: Semaphore,
    private val config: BatchConfig<*, *, *>,
    private val payload: Any?,
    private val counter: AtomicInteger,
    private val embeddings: List<Any?>,
) {
    /**
     * The permit covers the whole body, including the finally block, so progress is reported
     * before another item can start. What process throws, an Error too, is returned as
     * Result.failure instead of thrown.
     */
    suspend fun run(): Pair<Any?, Result<Any?>> = source.withPermit {
        try {
            val applicationContext = config.context.applicationContext
            val value = config.process(applicationContext, payload)
            Pair(payload, Result.success(value))
        } catch (exception: Throwable) {
            Pair(payload, Result.failure(exception))
        } finally {
            // Progress is reported whether the item succeeded or not
            val progress = counter.incrementAndGet().toFloat() / embeddings.size
            // Progress is a fraction of the run, so the third item finished out of 12 gives
            // 0.25.
            val listener = config.progressListener
            if (listener != null) {
                config.context.applicationContext
                listener.onProgress(progress)
            }
        }
    }
}
