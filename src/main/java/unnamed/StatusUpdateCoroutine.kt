/*
 * Starts a scan on a ScanSource with a ScanTask that wraps the callback, passing 0 for the checked
 * path and 1 for the forced one.
 */
package unnamed

class StatusUpdateCoroutine {
    suspend fun runChecked(source: ScanSource, force: Boolean, acquire: Boolean, callback: ScanCallback): Any? {
        val condition = source.isIdle() && source.isStale()
        // An idle, stale source always gets false here; any other source gets force.
        val check = if (!condition) force else false
        return source.scan(acquire, ScanTask(check, acquire, source, null, callback, 0))
    }

    suspend fun runForced(source: ScanSource, force: Boolean, acquire: Boolean, callback: ScanCallback): Any? {
        return source.scan(force, ScanTask(acquire, force, source, null, callback, 1))
    }
}
