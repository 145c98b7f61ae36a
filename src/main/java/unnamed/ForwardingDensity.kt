package unnamed

/** Forwards all density conversions to [delegate] and tracks whether a press was released or closed. */
class ForwardingDensity(@JvmField val delegate: hy0) : hy0 by delegate {

    @JvmField
    var pendingClose: Boolean = false

    @JvmField
    var closed: Boolean = false

    @JvmField
    val gate = fy2()

    fun markClosed() {
        closed = true
        // b is called only while gate.f() holds, so repeated calls do not call b twice.
        if (gate.f()) gate.b(null)
    }

    fun markOpened() {
        pendingClose = true
        if (gate.f()) gate.b(null)
    }

    /** Takes the gate and clears both flags. */
    suspend fun awaitIdle() {
        gate.g()
        pendingClose = false
        closed = false
    }

    /** Waits until the gate opens unless a flag is already set; returns whether [markOpened] was called. */
    suspend fun awaitSettled(): Boolean {
        // If either flag is already set, this returns at once without touching the gate.
        if (!pendingClose && !closed) {
            gate.g()
            // The gate is released right after being taken, so waiting does not leave it held.
            gate.b(null)
        }
        return pendingClose
    }
}
