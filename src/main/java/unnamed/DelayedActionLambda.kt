/*
 * Implements three suspend actions in one class, chosen by variant. Variant 0 updates a state,
 * then observes it and collects into a callback. Variant 1 returns the result of flow.execute. Any
 * other value runs a task under a 1500 ms timeout.
 */
package unnamed

import kotlinx.coroutines.withTimeout

final class DelayedActionLambda(
    private val receiver: Any?,
    private val value: Any?,
    private val argument: Any?,
    private val variant: Int,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return when (variant) {
            0 -> {
                val state = receiver as SomeState
                val callback = argument as SomeCallback
                state.update(value)
                observeAndCollect(StateReader(state, 4), CallbackBlock(callback, state, null, 4))
                Unit
            }
            1 -> {
                val flow = receiver as SomeFlow
                flow.execute(value as ActionInput, argument as SuspendAction)
            }
            else -> {
                val priority = argument as InputPriority
                val task = value as PendingTask
                val handle = receiver as Handle
                // 最多运行 1500 毫秒；结束时除 PreventUserInput 外都释放句柄
                try {
                    // On expiry, withTimeout throws TimeoutCancellationException, which leaves
                    // invoke after the finally block runs.
                    withTimeout(1500L, TimedBlock(23, null, task))
                } finally {
                    if (priority != InputPriority.PreventUserInput) handle.release()
                }
                Unit
            }
        }
    }
}
