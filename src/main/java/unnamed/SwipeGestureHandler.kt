/*
 * Each invoke handles exactly one gesture. It waits for a first down, follows that pointer until
 * it lifts or every pointer is released, and then calls at most one callback.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import kotlin.math.abs

/**
 * Follows one pointer gesture and, once the first pointer is lifted, reports a swipe
 * in one of four directions. Gestures with more than one pressed pointer report nothing.
 */
class SwipeGestureHandler(
    private val isMultiTouchBlocked: Boolean,
    private val onSwipeLeft: (() -> Unit)?,
    private val onSwipeRight: (() -> Unit)?,
    private val onSwipeUp: (() -> Unit)?,
    private val onSwipeDown: (() -> Unit)?
) {
    suspend operator fun invoke(scope: AwaitPointerEventScope) {
        val start = scope.awaitFirstDown(requireUnconsumed = false)
        // This stays at the down position if the tracked pointer never reports a later change.
        var end = start.position
        var multi = false
        var fast = false
        while (true) {
            val ev = scope.awaitPointerEvent(PointerEventPass.Main)
            // Once two pointers are pressed at the same time, the gesture is marked multi-touch,
            // even if one lifts later.
            if (ev.changes.count { it.pressed } > 1) multi = true
            val refresh = ev.changes.firstOrNull { it.id == start.id }
            if (refresh != null) {
                end = refresh.position
                val dx = end.x - start.position.x; val dy = end.y - start.position.y
                // This latches true once the pointer has been more than 100 from its start on
                // either axis, even if it moves back later.
                if (abs(dx) > 100f || abs(dy) > 100f) fast = true
                if (refresh.changedToUp()) break
            }
            // The loop also ends when no pointer is still pressed, even if this event had no
            // change for the tracked pointer.
            if (ev.changes.any { it.pressed }) continue
            break
        }
        if (!isMultiTouchBlocked && !multi && fast) {
            val dx = end.x - start.position.x; val dy = end.y - start.position.y
            // The final displacement decides the direction. For example, dx = -150 and dy = 40
            // calls onSwipeLeft, and a tie between the two axes calls nothing.
            if (abs(dx) > abs(dy) && abs(dx) > 100f) { if (dx < 0) onSwipeLeft?.invoke() else onSwipeRight?.invoke() }
            else if (abs(dy) > abs(dx) && abs(dy) > 100f) { if (dy < 0) onSwipeUp?.invoke() else onSwipeDown?.invoke() }
        }
    }
}
