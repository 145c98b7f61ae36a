/*
 * Runs one slider value change as a resumable block whose progress is kept in label. q makes a
 * copy bound to a scope, and g creates that copy and starts it through t. On the first run, when
 * from and to differ, animatable and state.b are seeded with from before both get fraction. When
 * the values are equal, the block returns at once if state.c already holds from. It then awaits
 * h24.r and finally calls state.w.
 */
package unnamed

class SliderValueCoroutine(
    @JvmField val from: Any?,
    @JvmField val to: Any?,
    @JvmField val state: h24,
    @JvmField val animatable: sw4,
    @JvmField val fraction: Float,
    completion: zm0?
) : bi4(2, completion), hm1 {

    @JvmField
    var label = 0

    @JvmField
    var scope: Any? = null

    override fun g(p1: Any?, p2: Any?): Any? {
        return (q(p2 as zm0, p1 as go0?) as SliderValueCoroutine).t(e05.a)
    }

    override fun q(completion: zm0, value: Any?): zm0 {
        val coroutine = SliderValueCoroutine(from, to, state, animatable, fraction, completion)
        coroutine.scope = value
        return coroutine
    }

    override fun t(result: Any?): Any? {
        val unit = e05.a
        val sliderState = state
        if (label != 0) {
            if (label != 1) {
                r6.n("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            x41.T(result)
        } else {
            x41.T(result)
            val coroutineScope = scope as go0
            if (from != to) {
                h24.o(sliderState)
            } else {
                sliderState.o = null
                if (sliderState.c.value == from) return unit
            }
            if (from != to) {
                animatable.q(from)
                animatable.n(0L)
                sliderState.b.value = from
                animatable.j(fraction)
            }

            sliderState.x(fraction)

            if (sliderState.n.i()) {
                ru3.w(coroutineScope, null, null, o90(17, null, sliderState), 3)
            } else {
                sliderState.m = Long.MIN_VALUE
            }

            // label is set before the call, so a later resume goes straight to state.w.
            label = 1
            if (h24.r(sliderState, this) == ho0.COROUTINE_SUSPENDED) {
                return ho0.COROUTINE_SUSPENDED
            }
        }
        sliderState.w()
        return unit
    }
}
