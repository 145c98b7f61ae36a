/*
 * Maps a case number to a Store load call: 1 and 3 give loadSecondary, 2 and 5 loadTertiary, 4 and
 * 6 loadQuaternary, and all others loadPrimary.
 */
package unnamed

suspend fun suspendStateMachine(repository: Store, caseIndex: Int) {
    when (caseIndex) {
        0 -> repository.loadPrimary()
        1 -> repository.loadSecondary()
        2 -> repository.loadTertiary()
        3 -> repository.loadSecondary()
        4 -> repository.loadQuaternary()
        5 -> repository.loadTertiary()
        6 -> repository.loadQuaternary()
        else -> repository.loadPrimary()
    }
}
