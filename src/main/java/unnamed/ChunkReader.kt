/*
 * Follows a chain through the source index from its position, pointing the target cursor at each
 * entry before its value is processed.
 */
package unnamed

class ChunkReader(
    private val source: ChunkSource,
    private val target: ChunkCursor
) {
    suspend operator fun invoke(collector: CoroutineScope2) {
        val index = source.index
        val offsets = index.offsets
        var idx = index.position
        while (idx != Int.MAX_VALUE) {
            val metadata = offsets[idx]
            // The next index sits in bits 31 to 61 of the entry, so 7L shl 31 leads to index 7.
            val nextIdx = ((metadata shr 31) and 0x7FFF_FFFF).toInt()
            val collapsing = source.index.values[idx]

            target.position = idx
            collector.process(collapsing)
            idx = nextIdx
        }
    }
}
