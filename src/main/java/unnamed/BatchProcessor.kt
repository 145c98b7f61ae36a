/*
 * Runs a list of batches one after another, starting every item of a batch as its own coroutine
 * and waiting for that whole batch before the next. Successful outputs of each batch go to
 * config.onBatchComplete, while per-item failures go to the listener. The listener also hears of
 * start, completion, cancellation or overall failure. Every item task shares one AtomicInteger and
 * the flattened item list.
 */
package unnamed

import android.util.Log
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

class BatchProcessor {

    suspend fun processBatches(
        batches: List<List<Any?>>,
        config: BatchConfig<*, *, *>
    ): BatchResult = coroutineScope {
        val listener = config.listener
        val context = config.context
        val itemCounter = AtomicInteger(0)
        val startTime = System.currentTimeMillis()
        var totalSuccesses = 0

        try {
            // Empty input returns at once with zero counts, before the store is created or onStart
            // fires.
            if (batches.isEmpty()) {
                Log.w("BatchProcessor", "No items to process.")
                val result = BatchResult.Success(0, 0L)
                listener?.onComplete(result)
                return@coroutineScope result
            }
            val logic = EmbeddingStore(context.applicationContext, config.storeConfig)

            listener?.onStart()
            val allItems = batches.flatten()

            for (batch in batches) {
                // Limits how many items of one batch are processed at the same time
                val semaphore = Semaphore(logic.maxConcurrency())
                val results = batch.map { item ->
                    async {
                            // A failing item comes back as a failed Result and becomes an onItemError call
                            // instead of failing the whole batch.
                            ThumbnailCallback(semaphore, config, item, itemCounter, allItems).run()
                    }
                }
                val awaitedResults = ArrayList<Any?>()
                try {
                    // Awaiting in list order means item errors are reported in the same order as
                    // the batch.
                    for (deferred in results) {
                        val (item, outcome) = deferred.await()
                        if (outcome.isSuccess) {
                            awaitedResults.add(outcome.getOrThrow())
                        } else {
                            // A Throwable that is not an Exception is wrapped, so onItemError
                            // always receives an Exception.
                            val exception = outcome.exceptionOrNull()!!.let { it as? Exception ?: Exception(it) }
                            listener?.onItemError(context.applicationContext, exception, item)
                        }
                    }
                } catch (e: Exception) {
                    // Cancels the sibling tasks of this batch before rethrowing, so they stop
                    // instead of running on.
                    results.forEach { it.cancel() }
                    throw e
                }
                // Only successes count: a batch of 5 with 2 failures adds 3.
                totalSuccesses += awaitedResults.size
                config.onBatchComplete(awaitedResults)
            }

            val totalTime = System.currentTimeMillis() - startTime
            val result = BatchResult.Success(totalSuccesses, totalTime)
            listener?.onComplete(result)
            result
        } catch (e: CancellationException) {
            listener?.onCancel()
            throw e
        } catch (e: Exception) {
            // The count kept here covers only batches finished before the error.
            val result = BatchResult.Failure(totalSuccesses, System.currentTimeMillis() - startTime, e)
            listener?.onError(result)
            result
        }
    }

}
