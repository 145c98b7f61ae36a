/*
 * Scrolls toward the target offset in position, tracking how far it has got in a shared
 * AnimationState. Each loop pass measures the remaining gap. A small gap, or an immediate request,
 * is dispatched at once. A larger one first jumps by threshold, then tweens the rest linearly and
 * dispatches each frame's delta. After each pass, flingHandler is polled or awaited for more
 * scroll, which starts another pass that rereads the shared refs.
 */
package unnamed

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.tween
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sign

internal class SpringAnimationRunner(
    private val position: Ref.FloatRef,
    private val animatedValue: Ref.ObjectRef<AnimationState<Float, AnimationVector1D>>,
    private val stateHolder: Ref.ObjectRef<ScrollRequest>,
    private val threshold: Float,
    private val flingHandler: FlingHandler,
    private val stepSize: Float,
    private val scrollState: ScrollState,
){
    suspend operator fun invoke(scope: WheelScrollScope) {
        var requiredAnimation = true

        while (requiredAnimation) {
            // Reset so the loop ends unless a frame poll or the wait below asks for another pass.
            requiredAnimation = false
            val stableDisplacement = position.element - animatedValue.element.value

            // Our displacement is small enough, or no animation is wanted: scroll directly
            if (stateHolder.element.immediate || abs(stableDisplacement) < threshold) {
                flingHandler.dispatchScroll(scope, stableDisplacement)
                requiredAnimation = flingHandler.awaitMoreScroll(stateHolder, position, scrollState, animatedValue, 50L)
            } else {
                // The opening jump is threshold in the gap's direction, so a gap of -40 with
                // threshold 10 dispatches -10 at once.
                val deltaIntegration = sign(stableDisplacement) * threshold
                flingHandler.dispatchScroll(scope, deltaIntegration)
                val previous = animatedValue.element
                val stepped = previous.copy(value = previous.value + deltaIntegration)
                animatedValue.element = stepped
                // The tween length is the remaining gap divided by stepSize, capped at 100. For
                // example, a gap of 60 with stepSize 2 gives 30, and 400 gives 100.
                val durationMillis = (abs(position.element - stepped.value) / stepSize).roundToInt().coerceAtMost(100)

                val state = animatedValue.element
                val target = position.element
                val onFrame = {
                    if (flingHandler.pollScroll(stateHolder, position, scrollState)) {
                        requiredAnimation = true
                    }
                }
                var lastValue = state.value
                state.animateTo(target, tween(durationMillis, easing = LinearEasing), sequentialAnimation = true) {
                    // Only the change since the last frame is dispatched, so the frames together
                    // scroll exactly from the start value to target.
                    flingHandler.dispatchScroll(scope, value - lastValue)
                    lastValue = value
                    onFrame()
                }
                if (!requiredAnimation) {
                    // The wait shrinks by the tween's length, so a 30 ms tween leaves 20.
                    requiredAnimation = flingHandler.awaitMoreScroll(
                        stateHolder, position, scrollState, animatedValue, 50L - durationMillis
                    )
                }
            }
        }
    }
}
