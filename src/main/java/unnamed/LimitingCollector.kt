package unnamed

/** Skips values until [counter] reaches [limit], then forwards every value to [downstream]. */
class LimitingCollector(
    @JvmField val counter: wq3,
    @JvmField val limit: Int,
    @JvmField val downstream: gg1,
) : gg1 {

    override suspend fun n(value: Any?) {
        // The count lives in counter, so it lasts across calls. With limit 2, the first two values
        // are dropped and the third is forwarded.
        if (counter.i < limit) {
            counter.i++
        } else {
            downstream.n(value)
        }
    }
}
