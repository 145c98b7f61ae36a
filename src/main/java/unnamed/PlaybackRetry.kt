/*
 * Suspend helpers: one runs a retry block under a controller's mutex and keeps its running,
 * pending and signal state consistent, one rotates a value through a list, and one reports a probe
 * result for a pending item.
 */
package unnamed

import java.util.concurrent.CancellationException

class PlaybackRetry {

    /**
     * Runs the retry block under the controller's mutex and signals completion or cancellation.
     */
    suspend fun retryOwner(
        scope: TaskScope,
        controller: PlaybackController,
        target: PlaybackTarget,
        status: PlaybackStatus,
        timeoutMs: Long
    ) {
        val signal = controller.signal
        val job = TaskContexts.jobOf(scope.context())
        var cancel: CancellationException? = null

        try {
            controller.running = true
            // running is set before taking the mutex, so it stays true for the whole block.
            controller.mutex.mutate(Priority.Default, RetryBlock(target, controller, status, timeoutMs, job, null))
            signal.complete()
        } catch (e: CancellationException) {
            cancel = e
        } finally {
            // Runs on success or failure: close gets null unless cancelled, then pending is
            // cleared and a cancellation is rethrown.
            controller.running = false
            signal.close(cancel)
            controller.pending = false
            if (cancel != null) throw cancel
        }
    }

    /**
     * Cycles through the list of values with timed rotation, or resets to the first value.
     */
    suspend fun cycleValues(
        values: List<String>,
        current: MutableValue,
        intervalMs: Long,
        isSignedIn: MutableValue,
        player: Player
    ) {
        // Resets to the first value if signed in, the title has no content, or current is not
        // listed; values must be non-empty.
        if (isSignedIn.value as Boolean || !TextOps.hasContent(player.metadata().title)
            || !values.contains(current.value as String)
        ) {
            current.value = values[0]
            return
        }
        DelayOps.delay(DelayOps.toMillis(CoroutineOps.toDuration(intervalMs, TimeScale.MILLISECONDS)))
        while (true) {
            val idx = values.indexOf(current.value as String)
            // Wraps around: with three values and current at index 2, next is index 0.
            val next = if (idx < values.size - 1) idx + 1 else 0
            current.value = values[next]
            DelayOps.delay(DelayOps.toMillis(CoroutineOps.toDuration(intervalMs, TimeScale.MILLISECONDS)))
        }
    }

    /**
     * Launches the delayed action, then sends the probe's outcome for the pending item and clears it.
     */
    suspend fun launchDelayed(
        scope: TaskScope,
        reachable: Probe,
        pub: Publisher,
        delay: Long,
        send: Sender
    ) {
        CoroutineOps.launch(scope, null, null, DelayedAction(pub, delay, send, null, 7), 3)
        val t = reachable.check()
        // Confirmed if the probe passes, declined otherwise; pending is cleared even when nothing
        // was sent.
        pub.pending?.let {
            send.send(if (t) ConfirmedMessage(it) else DeclinedMessage(it))
        }
        pub.pending = null
    }
}
