package unnamed

import kotlinx.coroutines.coroutineScope

abstract class BaseWorker(val config: WorkerConfig, val dispatcher: (Any?, Any?) -> Any?, var callback: IoContext) {

    private val queue = AnimationPair(21)
    private var running: Boolean = false

    suspend fun execute(block: (Any?, Any?) -> Any?) {
        // Running is true only while the block and every coroutine it starts are active, even when
        // they fail or are cancelled.
        running = true
        try {
            coroutineScope { block(this, this@BaseWorker) }
        } finally {
            running = false
        }
    }

    companion object {
        fun drainTasks(taskQueue: TaskQueue) {
            val tasks = taskQueue.tasks
            // Tasks run in list order on the calling thread.
            for (i in 0..<tasks.size) {
                tasks[i].run()
            }
        }
    }
}
