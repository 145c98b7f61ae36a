package unnamed

import kotlinx.coroutines.coroutineScope

abstract class SuspendingRunner(
    val context: RunnerContext,
    val scope: suspend (SuspendingRunner) -> Unit,
    var listener: RunnerListener,
) {

    var running = false

    val cache = BoundedCache(20)

    suspend fun runSuspending(block: suspend (SuspendingRunner) -> Unit) {
        running = true
        // coroutineScope returns only after every child that block starts has finished, so running
        // stays true while they run, and false again once they end, fail or are cancelled.
        try {
            coroutineScope { block(this@SuspendingRunner) }
        } finally {
            running = false
        }
    }

    companion object {
        @JvmStatic
        fun runAll(frame: PointerEventFrame) = frame.samples.forEach { it.process() }
    }
}
