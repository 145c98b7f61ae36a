package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.isOutOfBounds
import kotlin.jvm.internal.Ref

/**
 * Follows the pressed pointer until all pointers are up or the gesture is cancelled.
 * [currentDown] holds the pointer being followed and [lastChange] its latest change.
 */
suspend fun AwaitPointerEventScope.ResultFilterSuspend(
    released: Ref.BooleanRef,
    currentDown: Ref.ObjectRef<PointerInputChange>,
    lastChange: Ref.ObjectRef<PointerInputChange?>
) {
    // The loop condition is tested only at the top, so an iteration that sets this flag still
    // waits for the Final pass and updates the followed pointer below.
    var finished = false
    while (!finished) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        // all() on an empty change list returns true, so an event with no changes also ends the
        // loop.
        if (event.changes.all { it.changedToUpIgnoreConsumed() }) {
            finished = true
        }
        // A consumed change or one outside the bounds widened by extendedTouchPadding ends
        // following without setting released.
        if (event.changes.any { it.isConsumed || it.isOutOfBounds(size, extendedTouchPadding) }) {
            finished = true
        }
        // Only this branch writes released, so other exits leave whatever value the caller passed
        // in.
        if (event.type == PointerEventType.Release) {
            released.element = true
            finished = true
        }
        // Consumption by other handlers shows up on the final pass
        val consumeCheck = awaitPointerEvent(PointerEventPass.Final)
        if (consumeCheck.changes.any { it.isConsumed }) {
            finished = true
        }
        if (event.isPointerUp(currentDown.element.id)) {
            // If two pointers are down and the followed one lifts, the first still-pressed pointer
            // takes over.
            val newPressed = event.changes.firstOrNull { it.pressed }
            if (newPressed != null) {
                currentDown.element = newPressed
                lastChange.element = newPressed
            } else {
                finished = true
            }
        } else {
            // lastChange becomes null when this event carries no change for the followed id.
            lastChange.element = event.changes.firstOrNull { it.id == currentDown.element.id }
        }
    }
}
