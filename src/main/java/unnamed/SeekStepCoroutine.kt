/*
 * Drives a PagerController either by a relative step from the current page, ignoring rejected
 * targets, or by a direct page request.
 */
package unnamed

class SeekStepCoroutine(
    private val state: PagerController,
    private val step: Int
) {
    suspend operator fun invoke() {
        try { state.scrollToPage(state.currentPage() + step) } catch (e: IllegalArgumentException) { /* ignore */ }
    }
}

class PageRequestCoroutine(
    private val state: PagerController,
    private val page: Int
) {
    suspend operator fun invoke() {
        state.requestPage(page)
    }
}
