/*
 * Adapts a shared upstream flow by wrapping each collector in a TaggedCollector whose tag is
 * picked from the mode given at construction.
 */
package unnamed

class TaggedFlow(
    private val upstream: SharedDataFlow,
    private val mode: Int
) : DataFlow {
    override suspend fun collect(collector: DataCollector) {
        // Each mode wraps the collector with its own tag
        when (mode) {
            // Tags do not follow the mode number: mode 0 gives 0, mode 4 gives 6, and any mode
            // outside 0 to 8 gives 13.
            0 -> upstream.collect(TaggedCollector(collector, 0))
            1 -> upstream.collect(TaggedCollector(collector, 3))
            2 -> upstream.collect(TaggedCollector(collector, 4))
            3 -> upstream.collect(TaggedCollector(collector, 5))
            4 -> upstream.collect(TaggedCollector(collector, 6))
            5 -> upstream.collect(TaggedCollector(collector, 7))
            6 -> upstream.collect(TaggedCollector(collector, 9))
            7 -> upstream.collect(TaggedCollector(collector, 10))
            8 -> upstream.collect(TaggedCollector(collector, 11))
            else -> upstream.collect(TaggedCollector(collector, 13))
        }
    }
}
