/*
 * Runs one of two resumable blocks, chosen by currentRoute, with its step kept in routeCalculater.
 * Route 0 takes a da5 wrapper, an eg2 and a v85. It may first run a wb step through ru3.L, then
 * logs the start of the work, takes a future from the eg2 and returns what ea5.a gives while
 * awaiting that future. Route 1 awaits nw2.b on a w02 and then calls a on the optional n01. q
 * casts the stored arguments to the route's types.
 */
package unnamed

import android.os.Build

class WorkSpecLauncher(
    @JvmField val next: Any?,
    @JvmField val current: Any?,
    @JvmField val nextRoute: Any?,
    completion: zm0?,
    @JvmField val currentRoute: Int
) : bi4(2, completion), hm1 {

    @JvmField
    var routeCalculater = 0

    override fun g(p1: Any?, p2: Any?): Any? {
        return (q(p2 as zm0, p1 as go0?) as WorkSpecLauncher).t(e05.a)
    }

    override fun q(completion: zm0, value: Any?): zm0 {
        // Any nonzero route is rebuilt as route 1.
        return if (this.currentRoute != 0) {
            WorkSpecLauncher(
                next as nw2?,
                current as w02?,
                nextRoute as n01?,
                completion,
                1
            )
        } else {
            WorkSpecLauncher(
                next as da5?,
                current as eg2?,
                nextRoute as v85?,
                completion,
                0
            )
        }
    }

    override fun t(result: Any?): Any? {
        val bRoute = ho0.COROUTINE_SUSPENDED
        when (currentRoute) {
            0 -> {
                val loadAppLabel = current as eg2
                val wrapper = next as da5
                val actualCurrentRoute = wrapper.a
                val label = routeCalculater
                if (label != 0) {
                    if (label != 1) {
                        // Label 2 means the future has been awaited, and its result becomes the
                        // block's result.
                        if (label == 2) {
                            x41.T(result)
                            return result
                        }
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val context = wrapper.b
                    val current = nextRoute as v85
                    val route = wrapper.d
                    // Set to 1 before the optional step, so a resume after that step falls through
                    // to the logging and the future below.
                    this.routeCalculater = 1
                    // Before Android 12 the foreground step runs on the task executor first.
                    if (actualCurrentRoute.q && Build.VERSION.SDK_INT < 31) {
                        val executor = route.m as ps3
                        val lastRouteGoal = e61.z(executor)
                        val loadAppIcon = wb(loadAppLabel, actualCurrentRoute, current, context, null, 24)
                        val iconRequest = ru3.L(lastRouteGoal, loadAppIcon, this)
                        if (iconRequest == bRoute) {
                            return bRoute
                        }
                    }
                }
                xh2.f().c(ea5.a, "Starting work for " + actualCurrentRoute.c)
                val future = loadAppLabel.c()
                // routeCalculater is already 2 when ea5.a runs, so a resume returns the awaited
                // result directly.
                this.routeCalculater = 2
                return ea5.a(future, loadAppLabel, this)
            }
            else -> {
                val label = routeCalculater
                if (label != 0) {
                    if (label != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val nextRoute2 = next as nw2
                    val request = current as w02
                    // After nw2.b finishes, either directly or on resume with label 1, the n01
                    // callback runs if present and the block ends with e05.a.
                    this.routeCalculater = 1
                    val iconRequest2 = nextRoute2.b(request, this)
                    if (iconRequest2 == bRoute) {
                        return bRoute
                    }
                }
                (this.nextRoute as n01?)?.a()
                return e05.a
            }
        }
    }
}
