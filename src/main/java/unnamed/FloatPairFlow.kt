/*
 * Emits width and height to the scroll state packed into one Long.
 */
package unnamed

class FloatPairFlow(
    private val viewModel: ez3,
    private val widthBytes: Float,
    private val heightBytes: Float
) {
    suspend operator fun invoke() {
        // Width fills the high 32 bits, and the mask stops a negative height's sign extension from
        // overwriting them.
        ScrollStateHelper.emitFloatPair(
            viewModel.scrollState,
            (widthBytes.toRawBits().toLong() shl 32) or (heightBytes.toRawBits().toLong() and 0xffffffffL)
        )
    }
}
