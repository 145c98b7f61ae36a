package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Processes a single [payload] while holding a permit of [semaphore].
 *
 * @param [semaphore] limits how many items are processed at the same time
 * @param [config] processes the payload and receives progress updates
 * @param [payload] the item to process
 * @param [counter] shared between instances to track how many items are done
 * @param [allItems] all items of the run
 */
internal class ThumbnailCallback(
    private val semaphore: Semaphore,
    private val config: BatchConfig<*, *, *>,
    private val payload: Any?,
    private val counter: AtomicInteger,
    private val allItems: List<Any?>,
) {
    /**
     * The permit covers the whole body, including the finally block, so progress is reported
     * before another item can start. What process throws, an Error too, is returned as
     * Result.failure instead of thrown.
     */
    suspend fun run(): Pair<Any?, Result<Any?>> = semaphore.withPermit {
        try {
            val applicationContext = config.context.applicationContext
            val value = config.process(applicationContext, payload)
            Pair(payload, Result.success(value))
        } catch (exception: Throwable) {
            Pair(payload, Result.failure(exception))
        } finally {
            // Progress is reported whether the item succeeded or not
            val progress = counter.incrementAndGet().toFloat() / allItems.size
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
