/*
 * A FlowCollector whose emit behaviour is chosen by the mode in i, with the four untyped fields j,
 * k, l and m cast differently in each mode. Mode 0 cancels and joins the job started for the
 * previous value, then starts a new one and keeps it in a shared holder. Mode 1 toggles work on a
 * boolean, and mode 2 turns a month index into a date. Mode 3 keeps per-kind counters and pushes
 * flag changes. Any other mode, including the 4 set by the secondary constructor, diffs version
 * arrays in a().
 */
package unnamed

import java.time.LocalDate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

class g20(
    @JvmField val j: Any?,
    @JvmField val k: Any?,
    @JvmField val l: Any?,
    @JvmField val m: Any?,
    @JvmField val i: Int
) : FlowCollector<Any?> {

    /**
     * Maps the holder of the last versions to j, the names to k, the name-to-slot indices to l and
     * the target collector to m; mode 4 falls to the else branch of emit.
     */
    constructor(j: Ref.ObjectRef<Any?>, m: FlowCollector<Set<String>>, k: Array<String>, l: IntArray) :
        this(j, k, l, m, 4)

    /**
     * Emits every name on the first call; afterwards only the names whose
     * entry in [versions] differs from the previously stored array.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun a(versions: IntArray) {
        val names = k as Array<String>
        val collector = m as FlowCollector<Set<String>>
        val lastVersions = j as Ref.ObjectRef<Any?>
        if (lastVersions.element == null) {
            collector.emit(names.toSet())
        } else {
            // indices[position] gives the slot in the version arrays that belongs to the name at
            // the same position in names.
            val indices = l as IntArray
            val changed = ArrayList<String>()
            var position = 0
            for (name in names) {
                val previous = checkNotNull(lastVersions.element) as IntArray
                val index = indices[position]
                // For example, with names ["a", "b"], indices [0, 2], previous [1, 5, 3] and
                // versions [1, 5, 4], only "b" is collected.
                if (previous[index] != versions[index]) {
                    changed.add(name)
                }
                position++
            }
            // Nothing is emitted when no tracked slot changed.
            if (changed.isNotEmpty()) {
                collector.emit(changed.toSet())
            }
        }
        // Stored after emitting so that the next call diffs against this array.
        lastVersions.element = versions
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (i) {
            0 -> {
                // Cancels the job started for the previous value and starts a new one for this value.
                val jobHolder = j as Ref.ObjectRef<Any?>
                val previousJob = jobHolder.element as Job?
                if (previousJob != null) {
                    previousJob.cancel(g30("Child of the scoped flow was cancelled"))
                    // Waits for the cancelled job to finish before the next one is started, so the
                    // two never overlap.
                    previousJob.join()
                }
                // Kept in the holder so that the next emitted value can cancel it.
                jobHolder.element = ru3.w(
                    k as CoroutineScope,
                    null,
                    CoroutineStart.UNDISPATCHED,
                    e20(l as h20, m as FlowCollector<*>, value, null),
                    1
                )
            }
            1 -> {
                val enabled = value as Boolean
                val ep = l as ep4
                val pd = j as pd2
                // Both the emitted flag and pd.b() must be true; otherwise c95.A(pd) runs.
                if (enabled && pd.b()) {
                    c95.M(k as pq4, pd, ep.n(), m as yv1, ep.b)
                } else {
                    c95.A(pd)
                }
            }
            2 -> {
                // Turns the month index into the first day of that month.
                (value as Number).toInt()
                val ub = j as ub2
                // For example, ub.h() = 14 gives a yearOffset of 1 and a month of 3, so the date
                // is 1 March of the base year plus one.
                val yearOffset = ub.h() / 12
                val month = ub.h() % 12 + 1
                val tl = k as tl1
                val nz1 = l as nz
                val year = (m as o02).i + yearOffset
                val millis = nz1.c(LocalDate.of(year, month, 1)).e
                tl.b(millis)
            }
            3 -> {
                // Counts the active interactions of each kind and updates cu when any flag changes.
                val interaction = value as w02
                val thirdCount = l as Ref.IntRef
                val secondCount = k as Ref.IntRef
                val firstCount = j as Ref.IntRef
                // ek3 raises the first counter, and both fk3 and dk3 lower it.
                when (interaction) {
                    is ek3 -> firstCount.element++
                    is fk3 -> firstCount.element--
                    is dk3 -> firstCount.element--
                    is ir1 -> secondCount.element++
                    is jr1 -> secondCount.element--
                    is ki1 -> thirdCount.element++
                    is li1 -> thirdCount.element--
                }
                // A kind counts as active while its counter is above zero.
                val first = firstCount.element > 0
                val second = secondCount.element > 0
                val third = thirdCount.element > 0
                val cu = m as cu0
                var changed = false
                if (cu.x != first) {
                    cu.x = first
                    changed = true
                }
                if (cu.y != second) {
                    cu.y = second
                    changed = true
                }
                if (cu.z != third) {
                    cu.z = third
                    changed = true
                }
                // c95.E runs only when at least one of x, y or z actually changed.
                if (changed) {
                    c95.E(cu)
                }
            }
            else -> a(value as IntArray)
        }
    }
}
