/*
 * Runs a fling for one drag event along the draggable's orientation. It takes the matching
 * velocity component, lets the fling handler consume it on the handler's own context, and writes
 * the leftover back into that component of the animatable's value.
 */
package unnamed

class DraggableAnimateLambda(
    private val draggable: Draggable,
    private val animatable: Animatable,
    private val velocity: VelocityVector,
) {
    suspend operator fun invoke(event: DragEvent) {
        val dragScope = DragScope(draggable, event)
        val handler = draggable.flingHandler
        val start = animatable.value
        val available = draggable.applyDirection(
            if (draggable.orientation == Orientation.Horizontal) velocity.x else velocity.y
        )

        // Runs the fling on the handler's context and yields the velocity left over.
        val velocityLeft = withContext(handler.flingContext) {
            handler.fling(dragScope, available)
        }
        val result = draggable.applyDirection(velocityLeft)

        // The leftover goes through applyDirection again before it is stored, and only the
        // component for the orientation is replaced; the other keeps its value from before the
        // fling.
        animatable.value = if (draggable.orientation == Orientation.Horizontal) {
            start.copy(x = result)
        } else {
            start.copy(y = result)
        }
    }
}
