package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Copies the selected text to the clipboard; when [cancelSelection] is set,
 * the selection is first collapsed to its end.
 */
fun copySelectionBlock(manager: ep4, cancelSelection: Boolean): suspend CoroutineScope.() -> Unit = {
    var text: kh? = null
    if (!ir4.d(manager.n().b)) {
        // The text is captured before the selection is collapsed, so the original selection is
        // what gets copied.
        text = u41.A(manager.n())
        if (cancelSelection) {
            val end = ir4.f(manager.n().b)
            // The collapsed range starts and ends at the old selection end.
            val newValue = ep4.e(manager.n().a, p61.k(end, end))
            manager.c.b(newValue)
            manager.q(ip1.None)
        }
    }
    if (text != null) {
        val clipboard = manager.g
        // With no clipboard nothing is copied, but the selection is still collapsed.
        if (clipboard != null) {
            (clipboard as s8).b(z9.N(text))
        }
    }
}
