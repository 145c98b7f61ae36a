/*
 * Tracks a float offset in j against a set of anchors held in m. The offset is NaN until something
 * writes it. a() and b() run their work through o12.u and, whether it finishes or throws, settle
 * on the closest anchor when the offset lies within 0.5 of it. c() picks the anchor to move to
 * from a position and a velocity-like value. e() bounds an offset change using the anchor values.
 */
package unnamed

class g8(
    q: q74,
    @JvmField val a: di,
    @JvmField val b: rl1,
    @JvmField val c: dw2,
    @JvmField val d: tl1
) {
    @JvmField val e: g12 = g12()
    @JvmField val f: zy1 = zy1(this)
    @JvmField val g: zb3 = u61.L(q)
    @JvmField val h: qy0 = u61.p(y7(this, 0))
    @JvmField val i: qy0 = u61.p(y7(this, 1))
    /**
     * NaN marks an offset that has not been written yet; f() rejects that state.
     */
    @JvmField val j: vb3 = vb3(Float.NaN)

    init {
        u61.q(y7(this, 2), z51.P)
    }

    @JvmField val k: vb3 = vb3(0.0f)
    @JvmField val l: zb3 = u61.L(null)
    @JvmField val m: zb3 = u61.L(jk2(f81.i))
    @JvmField val n: d8 = d8(this)

    suspend fun a(wx: wx2, action: e8) {
        try {
            o12.u(t81(wx, e, a8(this, action, null, 0), null, 2))
        } finally {
            // Settles on the closest anchor if the offset ended up next to it.
            val closest = d().a(j.g())
            // For example, an offset of 99.7 next to an anchor at 100 differs by 0.3 and settles
            // there if d.b accepts it.
            if (closest != null && Math.abs(j.g() - d().d(closest)) <= 0.5f && d.b(closest) as Boolean) {
                g(closest)
            }
        }
    }

    suspend fun b(o: Any?, wx: wx2, jm: jm1) {
        // Keys that are not anchors are set directly without running the work.
        if (d().a.containsKey(o)) {
            try {
                o12.u(t81(wx, e, c8(this, o, jm, null, 0), null, 2))
            } finally {
                // Cleared before settling, including when the work throws.
                h(null)
                val closest = d().a(j.g())
                if (closest != null && Math.abs(j.g() - d().d(closest)) <= 0.5f && d.b(closest) as Boolean) {
                    g(closest)
                }
            }
        } else {
            g(o)
        }
    }

    /** Chooses between [o] and its neighbouring anchor in the direction of [f], using [f1] against the threshold. */
    fun c(f: Float, f1: Float, o: Any?): Any? {
        val jk = d()
        val position = jk.d(o)
        val threshold = (b.a() as Number).toFloat()
        // If o's position equals f or is NaN, o is returned unchanged.
        if (position != f && !position.isNaN()) {
            if (position < f) {
                // A value of f1 at or past the threshold jumps straight to the neighbour.
                if (f1 >= threshold) {
                    return jk.b(f, true)!!
                }
                val next = jk.b(f, true)!!
                // For example, with o at 0, the next anchor at 100 and a.b giving 50, any f from
                // 50 up chooses the next anchor.
                if (!(f < Math.abs(Math.abs((a.b(Math.abs(jk.d(next) - position)) as Number).toFloat()) + position))) {
                    return next
                }
            } else {
                if (f1 <= -threshold) {
                    return jk.b(f, false)!!
                }
                val next = jk.b(f, false)!!
                val limit = Math.abs(position - Math.abs((a.b(Math.abs(position - jk.d(next))) as Number).toFloat()))
                // For a negative f the magnitude is compared with the limit.
                if (if (f < 0.0f) !(Math.abs(f) < limit) else !(f > limit)) {
                    return next
                }
            }
        }
        return o
    }

    fun d(): jk2 {
        return m.value as jk2
    }

    @Suppress("UNCHECKED_CAST")
    fun e(f: Float): Float {
        // A NaN offset counts as 0 here, so the first change starts from zero.
        val offset = (if (j.g().isNaN()) 0.0f else j.g()) + f
        val min = d().c()
        val max = (d().a.values as Iterable<Float>).maxOrNull()
        // With no anchor values the maximum is null, so NaN is passed as the upper bound.
        return o51.v(offset, min, max ?: Float.NaN)
    }

    fun f(): Float {
        check(!j.g().isNaN()) {
            "The offset was read before being initialized. Did you access the offset in a phase before layout, like effects or composition?"
        }
        return j.g()
    }

    fun g(o: Any?) {
        g.value = o
    }

    fun h(o: Any?) {
        l.value = o
    }
}
