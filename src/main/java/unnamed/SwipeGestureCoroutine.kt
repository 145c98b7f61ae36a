/*
 * Recognises a single-finger swipe and fires the callback for its dominant direction. Invocation
 * samples the first pointer, then reads Main-pass frames and follows that pointer's id. It flags
 * multi-touch and whether the pointer ever moved over 100 units on either axis, until the pointer
 * stops or every pointer lifts. Disabled, multi-touch or short gestures fire nothing.
 */
package unnamed

import kotlin.math.abs

class SwipeGestureCoroutine(
    private val disabled: Boolean,
    private val leftCallback: SwipeCallback?,
    private val rightCallback: SwipeCallback?,
    private val upCallback: SwipeCallback?,
    private val downCallback: SwipeCallback?
) {
    suspend operator fun invoke(scope: GestureScope) {
        val start = PointerSampler.sample(scope, 2)
        val startPoint = start.position
        var endPoint = startPoint
        var isMultiTouch = false
        var isValidGesture = false
        var event: PointerEventFrame = scope.nextFrame(PointerPass.Main)
        while (true) {
            val samples = event.changes
            val count = samples.count { it.pressed }
            // Once set, the multi-touch flag never clears, so a second finger at any moment
            // cancels the swipe.
            if (count > 1) isMultiTouch = true
            val activeSample = samples.firstOrNull { it.id == start.id }
            if (activeSample != null) {
                endPoint = activeSample.position
                // Positions are packed as two float bits: x in the high half, y in the low half
                val dx = Float.fromBits((endPoint shr 32).toInt()) - Float.fromBits((startPoint shr 32).toInt())
                val dy = Float.fromBits((endPoint and 0xFFFFFFFFL).toInt()) - Float.fromBits((startPoint and 0xFFFFFFFFL).toInt())
                if (abs(dx) > 100 || abs(dy) > 100) isValidGesture = true
                if (PointerUtils.isStill(activeSample)) break
            }
            val any = samples.any { it.pressed }
            // A frame with no changes or no pressed pointer ends the gesture.
            if (samples.isEmpty() || !any) break
            event = scope.nextFrame(PointerPass.Main)
        }

        if (disabled || isMultiTouch || !isValidGesture) return

        val dx = Float.fromBits((endPoint shr 32).toInt()) - Float.fromBits((startPoint shr 32).toInt())
        val dy = Float.fromBits((endPoint and 0xFFFFFFFFL).toInt()) - Float.fromBits((startPoint and 0xFFFFFFFFL).toInt())
        val absDx = abs(dx)
        val absDy = abs(dy)

        // The final displacement decides: dx = -150, dy = 40 calls leftCallback; equal magnitudes,
        // or a gesture that crossed 100 earlier but ended closer, call nothing.
        if (absDx > absDy && absDx > 100) {
            if (dx < 0) {
                val callback: SwipeCallback? = leftCallback
                callback?.onSwipe()
            } else {
                val callback: SwipeCallback? = rightCallback
                callback?.onSwipe()
            }
        } else if (absDy > absDx && absDy > 100) {
            if (dy < 0) {
                val callback: SwipeCallback? = upCallback
                callback?.onSwipe()
            } else {
                val callback: SwipeCallback? = downCallback
                callback?.onSwipe()
            }
        }
    }
}
