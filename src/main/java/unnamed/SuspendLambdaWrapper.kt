/*
 * Forwards each emitted value, tagged with label, to the target held in type: when collector is 0
 * it sends an IndexedValue to that SendChannel, otherwise it emits an IndexedPair to that
 * FlowCollector.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

internal class SuspendLambdaWrapper(
    private val label: Int,
    private val collector: Int,
    private val type: Any?
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (collector) {
            0 -> {
                (type as SendChannel<IndexedValue<Any?>>).send(IndexedValue(label, value))
                // Yields after each send so other coroutines can run before the next value
                // arrives.
                yield()
            }

            else -> (type as FlowCollector<IndexedPair>).emit(IndexedPair(label, value as Payload))
        }
    }
}
