/*
 * Two suspendable callables pass their state, scope and flag on: one runs an input loop in the
 * scope, the other hands them to InputState.handle.
 */
package unnamed

class InputLoopCoroutine(
    private val scope: InputScope,
    private val state: InputState,
    private val enabled: Boolean
) {
    suspend operator fun invoke() {
        // Each call builds a new handler, action and loop around the same state.
        val handler = InputHandler(state, enabled)
        val action = InputAction(state, 6)
        InputScopes.process(scope, InputLoop(handler, action, null, 1))
    }
}

class InputStateCoroutine(
    private val state: InputState,
    private val scope: InputScope,
    private val enabled: Boolean
) {
    suspend operator fun invoke() {
        InputState.handle(state, scope, enabled)
    }
}
