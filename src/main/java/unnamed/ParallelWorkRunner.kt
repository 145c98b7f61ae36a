/*
 * Splits items into chunks of params.batchSize and processes one chunk at a time. For each chunk
 * it starts one async task per item and awaits them before delivering the successful results. Each
 * chunk gets a new semaphore sized from the concurrency provider, and every task receives that
 * semaphore, a shared counter and the full item list. The listener is told of the start, each
 * failed item, and the final completion, failure or cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Semaphore

class ParallelWorkRunner(
    private val items: List<Any>,
    private val params: PrimaryOptions
) {

    suspend operator fun invoke(scope: CoroutineScope): Any {
        val listener = params.listener
        val counter = AtomicInteger(0)
        val startTime = System.currentTimeMillis()
        var processed = 0

        try {
            // An empty list returns zero counts right away, and onStart is never called.
            if (items.isEmpty()) {
                val result = BatchSuccess(0, 0L)
                listener?.onComplete(result)
                return result
            }

            listener?.onStart()

            for (batch in items.chunked(params.batchSize)) {
                val limit = params.concurrency
                if (limit !is DynamicLimit) {
                    throw LimitTypeException(0)
                }
                // The provider is read again for each chunk, so a changed limit takes effect from
                // the next chunk.
                val semaphore = Semaphore((limit.provider.get() as Number).toInt())
                val tasks = batch.map { item ->
                    scope.async { BatchItemTask(semaphore, params, item, counter, items).invoke(this) }
                }
                val results = ArrayList<Any?>()
                try {
                    for (task in tasks) {
                        // Tasks are awaited in list order, so results keep the order of the
                        // chunk's items.
                        val (item, outcome) = task.await()
                        if (outcome.isSuccess) {
                            results.add(outcome.getOrThrow())
                        } else {
                            val error = outcome.exceptionOrNull()!! as Exception
                            listener?.onItemError(error, item)
                        }
                    }
                } catch (e: Exception) {
                    // Cancel the remaining tasks of this batch before propagating
                    tasks.forEach { it.cancel() }
                    throw e
                }
                // Only successes are counted: with 10 items, batchSize 4 and one failed item,
                // processed ends at 9.
                processed += results.size
                params.deliver(results)
            }

            val result = BatchSuccess(processed, System.currentTimeMillis() - startTime)
            listener?.onComplete(result)
            return result
        } catch (e: CancellationException) {
            listener?.onCancel()
            throw e
        } catch (e: Exception) {
            val failure = BatchFailure(processed, System.currentTimeMillis() - startTime, e)
            listener?.onFailure(failure)
            return failure
        }
    }
}
