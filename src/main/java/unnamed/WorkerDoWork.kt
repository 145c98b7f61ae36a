/*
 * Chooses by mode: 0 throws IllegalStateException, and any other value returns the result of the
 * worker's doWork.
 */
package unnamed

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

class WorkerDoWork(private val worker: CoroutineWorker, private val mode: Int) {

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        return when (mode) {
            // This worker provides no foreground info
            0 -> throw IllegalStateException("Not implemented")
            else -> worker.doWork()
        }
    }
}
