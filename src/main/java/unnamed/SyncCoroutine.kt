/*
 * Runs one of four suspend calls on node.V, picked by currentRoute, as a resumable block whose
 * step is kept in next. Routes 0 to 2 come from the four-argument constructor with a fixed delta.
 * Route 0 calls f with wx2.UserInput and a bz3 built from delta, and routes 1 and 2 call b with
 * delta and false or true. Route 3 comes from the two-argument constructor, takes delta from the
 * a43 passed to g or q, and hands back whatever wy3.a returns.
 */
package unnamed

class SyncCoroutine : bi4, hm1 {

    @JvmField
    var next = 0

    /**
     * Fixed per instance, and q and g keep it, so a copy always runs the same route.
     */
    @JvmField
    val currentRoute: Int

    @JvmField
    val node: ez3

    /**
     * Routes 0 to 2 carry this over from the instance that made the copy. Route 3 starts at 0 and
     * is then set from the argument's a.
     */
    @JvmField
    var delta = 0L

    constructor(node: ez3, delta: Long, completion: zm0?, currentRoute: Int) : super(2, completion) {
        this.currentRoute = currentRoute
        this.node = node
        this.delta = delta
    }

    constructor(node: ez3, completion: zm0?) : super(2, completion) {
        this.currentRoute = 3
        this.node = node
    }

    override fun g(p1: Any?, p2: Any?): Any? {
        return when (currentRoute) {
            // p1 is not read on these routes, so delta stays the one given at construction.
            0, 1, 2 -> (q(p2 as zm0, p1 as go0?) as SyncCoroutine).t(e05.a)
            else -> {
                val velocity = (p1 as a43).a
                val coroutine = SyncCoroutine(node, p2 as zm0)
                coroutine.delta = velocity
                coroutine.t(e05.a)
            }
        }
    }

    override fun q(completion: zm0, value: Any?): zm0 {
        return when (currentRoute) {
            0 -> SyncCoroutine(node, delta, completion, 0)
            1 -> SyncCoroutine(node, delta, completion, 1)
            2 -> SyncCoroutine(node, delta, completion, 2)
            else -> SyncCoroutine(node, completion).apply {
                delta = (value as a43).a
            }
        }
    }

    override fun t(result: Any?): Any? {
        val suspended = ho0.COROUTINE_SUSPENDED
        when (this.currentRoute) {
            0 -> {
                when (this.next) {
                    0 -> {
                        x41.T(result)
                        val loadAppLabel = this.node.V
                        val loadAppIcon = bz3(this.delta, null)
                        // next becomes 1 before the call, so if the call suspends, the resume
                        // enters branch 1 and the block ends with e05.a.
                        this.next = 1
                        if (loadAppLabel.f(wx2.UserInput, loadAppIcon, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> x41.T(result)
                    else -> {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return e05.a
            }
            1 -> {
                when (this.next) {
                    0 -> {
                        x41.T(result)
                        val calculatesSurfaceDayLightAmount = this.node.V
                        val iLatitude = this.delta
                        this.next = 1
                        if (calculatesSurfaceDayLightAmount.b(iLatitude, false, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> x41.T(result)
                    else -> {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return e05.a
            }
            2 -> {
                when (this.next) {
                    0 -> {
                        x41.T(result)
                        val iEffectInsetRoute = this.node.V
                        val loadAppLabel = this.delta
                        this.next = 1
                        // Same call as route 1, but with true instead of false.
                        if (iEffectInsetRoute.b(loadAppLabel, true, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> x41.T(result)
                    else -> {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return e05.a
            }
            else -> when (this.next) {
                0 -> {
                    x41.T(result)
                    val actualCurrentRoute = this.delta
                    val bRoute = this.node.V
                    this.next = 1
                    // The call's result is returned as it is, so the caller gets either the
                    // suspended marker or the value. After a suspension, branch 1 hands back the
                    // resumed result, unlike routes 0 to 2, which end with e05.a.
                    return wy3.a(bRoute, actualCurrentRoute, this)
                }
                1 -> {
                    x41.T(result)
                    return result
                }
                else -> {
                    r6.n("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
        }
    }
}
