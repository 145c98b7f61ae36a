/*
 * Runs one of many suspending bodies, chosen by taskKind, as a resumable state machine. g builds a
 * fresh instance through q and starts it by calling t; q copies the captured firstArg, secondArg
 * and thirdArg into a new SuspendTask and, for most kinds, stores the value given to g in
 * firstArg. t dispatches on taskKind. Each body reads label to tell a first entry (0) from a
 * resume, sets label before every call that may suspend, and returns the COROUTINE_SUSPENDED
 * marker unchanged when that call suspends. Values a body needs after a suspension are parked in
 * firstArg or secondArg, so once a body has started those fields also act as saved locals.
 */
package unnamed

import android.content.ClipData
import android.content.Context
import android.util.Log
import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.CancellationException

// Several suspend lambda bodies in one class: taskKind picks the body, label holds the resume point.
class SuspendTask : bi4, hm1 {
    /**
     * Resume point. 0 means not started. Bodies set it to 1, 2 or 3 just before a call that may
     * suspend. On re-entry, any value a body does not expect goes to the r6.n branch, and t
     * returns null.
     */
    @JvmField
    var label: Int = 0

    /**
     * Fixed at construction and read by g, q and t to pick a branch. q gives the copy the same
     * kind, except in its else branch, which builds kind 28.
     */
    @JvmField
    val taskKind: Int

    /**
     * The one captured input that cannot be reassigned. Every kind that uses a third input reads
     * it here, and q hands it on as captured.
     */
    @JvmField
    val thirdArg: Any?

    @JvmField
    var firstArg: Any? = null

    /**
     * Like firstArg, this field holds a captured input at first and may be overwritten during a
     * run to keep state across suspensions. Kind 9 keeps its collector here, and kind 19 keeps the
     * list being filled.
     */
    @JvmField
    var secondArg: Any? = null

    /**
     * Used when all three inputs are known before the run starts, as in kinds 0, 8, 12, 15 to 18
     * and 21.
     */
    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, completion: zm0?, taskKind: Int) : super(2, completion) {
        this.taskKind = taskKind
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Leaves firstArg null. For kinds 2 to 5, 10, 11, 20, 22 to 24, 26, 27 and 28, q fills
     * firstArg right after this call with the value given to g. Kinds 6, 7, 13, 14 and 25 leave it
     * null until a body writes to it.
     */
    constructor(secondArg: Any?, thirdArg: Any?, completion: zm0?, taskKind: Int) : super(2, completion) {
        this.taskKind = taskKind
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Captures only thirdArg. Used by kinds 9 and 19, which fill firstArg and secondArg
     * themselves: q sets kind 9's secondArg, and kind 19's body sets both fields.
     */
    constructor(taskKind: Int, completion: zm0?, thirdArg: Any?) : super(2, completion) {
        this.taskKind = taskKind
        this.thirdArg = thirdArg
    }

    /**
     * Body for kind 27. It calls the qg1 block in secondArg with the scope from firstArg and the
     * collector from thirdArg. It then finishes with e05.a, either when the call returns without
     * suspending or when the task is resumed at label 1.
     */
    private fun invokeWithCollector(result: Any?): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                // Reached only for a label this body never sets. r6.n receives the message, and
                // the body returns null instead of continuing.
                r6.n("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            x41.T(result)
        } else {
            x41.T(result)
            val scope = firstArg as go0
            val block = secondArg as qg1
            val collector = thirdArg as gg1
            // Setting label before the call means a resume after suspension takes the label-1
            // branch and finishes without calling the block a second time.
            label = 1
            val outcome = block.f(scope, collector, this)
            val suspended = ho0.COROUTINE_SUSPENDED
            // The marker is returned unchanged so the caller knows this task will be resumed
            // later, rather than being handed a result now.
            if (outcome === suspended) {
                return suspended
            }
        }
        return e05.a
    }

    /**
     * Body for kind 22. It keeps owner.d true while the aw4 block runs. The flag is set to true
     * before the call. It is set back to false when the call completes, when the call throws, and
     * when the resumed result throws. A failure in the call or on resume therefore does not leave
     * the flag at true.
     */
    private fun invokeWhileActive(result: Any?): Any? {
        val owner = secondArg as dx0
        val state = label
        if (state != 0) {
            if (state != 1) {
                r6.n("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                x41.T(result)
            } catch (e: Throwable) {
                // The flag is cleared before rethrowing, so code that watches owner.d sees the run
                // as over even when it failed.
                owner.d.value = false
                throw e
            }
        } else {
            x41.T(result)
            val scope = firstArg as cx0
            // Set before the block starts, so the flag stays true for the whole run, including
            // while the task is suspended at label 1.
            owner.d.value = true
            var outcome: Any? = null
            try {
                val block = thirdArg as aw4
                label = 1
                outcome = block.g(scope, this)
            } catch (e: Throwable) {
                owner.d.value = false
                throw e
            }
            val suspended = ho0.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        // Reached on both completing paths: directly after a call that did not suspend, and after
        // resuming at label 1.
        owner.d.value = false
        return e05.a
    }

    /**
     * Body for kind 24. It turns the e21 value in thirdArg into one distance that depends on
     * node.S. It then passes the scope and that distance to the block in node.V.
     */
    private fun invokeScroll(result: Any?): Any? {
        val node = secondArg as c31
        val state = label
        if (state != 0) {
            if (state != 1) {
                r6.n("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            x41.T(result)
        } else {
            x41.T(result)
            val scope = firstArg as go0
            val block = node.V
            // Combines 1.0f with the e21's a field. The next steps decide which part of the
            // combined value is used.
            val offset = l25.f(1.0f, (thirdArg as e21).a)
            val orientation = node.S
            a31.a
            // A node whose orientation is x73.Vertical is measured with l25.c. Any other
            // orientation uses l25.b.
            val distance = if (orientation == x73.Vertical) l25.c(offset) else l25.b(offset)
            label = 1
            val outcome = block.f(scope, distance, this)
            val suspended = ho0.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return e05.a
    }

    /**
     * Body for kind 25. It finds the TrackedItems in secondArg whose id is absent from
     * store.index, removes them from the store, drops their ids from the holder's file, and
     * returns the count produced by the removal call. Label 1 follows a store load. Label 2
     * follows the removal call, with the list of missing items parked in firstArg.
     */
    private fun invokeRemoveMissing(result: Any?): Any? {
        var outcome = result
        val items = secondArg as List<*>
        val store = thirdArg as TrackedItemStore
        val state = label
        val suspended = ho0.COROUTINE_SUSPENDED
        val missing: ArrayList<Any?>
        if (state == 2) {
            missing = firstArg as ArrayList<Any?>
            x41.T(result)
        } else {
            if (state == 0) {
                x41.T(result)
                // Empty input returns 0 before any load, so the store is not touched at all.
                if (items.isEmpty()) {
                    return 0
                }
                // The store is loaded only when its index is empty, so the containment check below
                // runs against loaded entries. If the load suspends, a resume at label 1 goes
                // straight to the scan.
                if (store.index.isEmpty()) {
                    label = 1
                    if (TrackedItemStore.load(store, this) === suspended) {
                        return suspended
                    }
                }
            } else if (state == 1) {
                x41.T(result)
            } else {
                r6.n("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // Items are collected in input order. Each element is checked on its own, so an id
            // repeated in the input is added once per repeat.
            missing = ArrayList()
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val candidate = iterator.next()
                val item = candidate as TrackedItem
                val index = store.index
                val id = item.id
                if (!index.containsKey(id)) {
                    missing.add(candidate)
                }
            }
            // If every item is already indexed, nothing is pruned or written, and 0 is returned.
            if (missing.isEmpty()) {
                return 0
            }
            // prune runs before the removal call. The same missing list is then passed to the `as`
            // block together with the file, config and index.
            TrackedItemStore.prune(store, missing)
            val config = store.config
            val file = store.file
            val index = store.index
            // Parking the list here lets the label-2 branch rebuild missing after the suspension.
            // Without it, the loop below would have nothing to iterate.
            firstArg = missing
            label = 2
            e01.a
            // The result of ru3.L must be a Number, because it is read below as the removed count.
            outcome = ru3.L(vu0.k, `as`(file, config, missing, index, null), this)
            if (outcome === suspended) {
                return suspended
            }
        }
        // Example: three missing items and a call result of 2 give removedCount 2, yet all three
        // ids are still removed from the holder below.
        val removedCount = (outcome as Number).toInt()
        val removedIds = ArrayList<Any?>()
        val size = missing.size
        var position = 0
        while (position < size) {
            val item = missing[position] as TrackedItem
            position++
            val id = item.id
            removedIds.add(id)
            // An item is put into the cache only when the cache already holds entries. An empty
            // cache stays empty.
            if (!store.cache.isEmpty()) {
                store.cache.put(item.id, item)
            }
        }
        val holder = store.holder
        val target = holder.file as File
        // removeAll returns false when none of the removed ids are present. In that case both the
        // file and holder.ids are left untouched.
        val remaining = aa0.b1(holder.readIds())
        if (remaining.removeAll(aa0.c1(removedIds))) {
            // When every id is removed, the file is deleted rather than written empty, and
            // holder.ids becomes a new empty LinkedHashSet.
            if (remaining.isEmpty()) {
                holder.ids = LinkedHashSet()
                if (target.exists()) {
                    target.delete()
                }
            } else {
                target.parentFile?.mkdirs()
                // The ids are written first to a sibling .tmp file as 8-byte longs in iteration
                // order. For example, three remaining ids make a 24-byte file. The .tmp file only
                // replaces the target after `use` has closed the stream, so a failure while
                // writing leaves the previous file as it was.
                val pendingFile = File(target.parentFile, target.name + ".tmp")
                DataOutputStream(BufferedOutputStream(FileOutputStream(pendingFile))).use { stream ->
                    for (value in remaining) {
                        stream.writeLong((value as Number).toLong())
                    }
                }
                // With ATOMIC_MOVE the target is replaced in one step. On a file system that
                // cannot move atomically, Files.move throws instead. In that case holder.ids is
                // not updated.
                Files.move(
                    pendingFile.toPath(),
                    target.toPath(),
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE
                )
                // holder.ids changes only after the file on disk has been replaced, so memory is
                // updated after disk.
                holder.ids = remaining
            }
        }
        // Returns the removal call's count, which can differ from the size of missing.
        return removedCount
    }

    /**
     * Body for kind 26. It collects the flow returned by the x02's a() into an x7 collector. That
     * collector is built from a fresh list, the scope, the zf1 from thirdArg and the constant 5.
     */
    private fun invokeCollect(result: Any?): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                r6.n("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            x41.T(result)
        } else {
            x41.T(result)
            val scope = firstArg as go0
            // A new list is made on each run, and only the collector holds it, so nothing carries
            // over from an earlier run.
            val items = ArrayList<Any?>()
            val flow = (secondArg as x02).a()
            val collector = x7(items, scope, thirdArg as zf1, 5)
            label = 1
            val outcome = flow.b(collector, this)
            val suspended = ho0.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return e05.a
    }

    /**
     * Entry point. It builds a fresh task with q and starts that task at label 0 by calling its t
     * with e05.a, so this receiver's own label is never advanced. The per-kind casts only check
     * the type of the incoming value; q receives it unchanged. A value of the wrong type fails
     * with ClassCastException before any task is built.
     */
    override fun g(value: Any?, completion: Any?): Any? {
        val kind = taskKind
        val unit = e05.a
        return when (kind) {
            0 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            1 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            2 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            3 -> (q(completion as zm0, value as jk2) as SuspendTask).t(unit)
            4 -> (q(completion as zm0, value as hb3) as SuspendTask).t(unit)
            5 -> (q(completion as zm0, value as kl3) as SuspendTask).t(unit)
            6 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            7 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            8 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            9 -> (q(completion as zm0, value as gg1) as SuspendTask).t(unit)
            10 -> (q(completion as zm0, value as f84) as SuspendTask).t(unit)
            11 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            12 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            13 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            14 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            15 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            16 -> {
                (q(completion as zm0, value as go0) as SuspendTask).t(unit)
                ho0.COROUTINE_SUSPENDED
            }
            17 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            18 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            19 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            20 -> (q(completion as zm0, value as ny3) as SuspendTask).t(unit)
            21 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            22 -> (q(completion as zm0, value as cx0) as SuspendTask).t(unit)
            23 -> (q(completion as zm0, value as f8) as SuspendTask).t(unit)
            24 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            25 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            26 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            27 -> (q(completion as zm0, value as go0) as SuspendTask).t(unit)
            else -> (q(completion as zm0, value) as SuspendTask).t(unit)
        }
    }

    /**
     * Makes a new SuspendTask at label 0 with the given completion and this task's captured
     * inputs. Each start therefore runs on its own instance. For most kinds the value goes into
     * firstArg. Kind 9 stores it in secondArg. Kinds 0, 1, 6, 7, 8, 12 to 19, 21 and 25 ignore it.
     */
    override fun q(completion: zm0, value: Any?): zm0 {
        val kind = taskKind
        val captured = thirdArg
        return when (kind) {
            0 -> SuspendTask(firstArg as nw2, secondArg as dk3, captured as n01?, completion, 0)
            1 -> SuspendTask(firstArg as hm1, secondArg, captured as go0, completion, 1)
            2 -> {
                val task = SuspendTask(secondArg as rl1, captured as hm1, completion, 2)
                task.firstArg = value
                task
            }
            3 -> {
                val task = SuspendTask(secondArg as im1, captured as g8, completion, 3)
                task.firstArg = value
                task
            }
            4 -> {
                val task = SuspendTask(secondArg as jm1, captured as g8, completion, 4)
                task.firstArg = value
                task
            }
            5 -> {
                val task = SuspendTask(secondArg as sw4, captured as rx2, completion, 5)
                task.firstArg = value
                task
            }
            6 -> SuspendTask(secondArg as al, captured as uk, completion, 6)
            7 -> SuspendTask(secondArg as zd4, captured as hu4, completion, 7)
            8 -> SuspendTask(firstArg as qw, secondArg as h23, captured as d9, completion, 8)
            9 -> {
                val task = SuspendTask(9, completion, captured as x3)
                task.secondArg = value
                task
            }
            10 -> {
                val task = SuspendTask(secondArg as p22, captured as wb, completion, 10)
                task.firstArg = value
                task
            }
            11 -> {
                val task = SuspendTask(secondArg as gg1, captured as b20, completion, 11)
                task.firstArg = value
                task
            }
            12 -> SuspendTask(firstArg as CollectionItemsViewModel, secondArg as z40, captured as Context, completion, 12)
            13 -> SuspendTask(secondArg as CollectionItemsViewModel, captured as Tag, completion, 13)
            14 -> SuspendTask(secondArg as CollectionItemsViewModel, captured as String, completion, 14)
            15 -> SuspendTask(firstArg as tl1, secondArg as ub2, captured as rx2, completion, 15)
            16 -> SuspendTask(firstArg as ConceptItemsViewModel, secondArg as xb2, captured as Context, completion, 16)
            17 -> SuspendTask(firstArg as ConceptItemsViewModel, secondArg as MediaItem, captured as Concept, completion, 17)
            18 -> SuspendTask(firstArg as ConceptsViewModel, secondArg as String, captured as Concept, completion, 18)
            19 -> SuspendTask(19, completion, captured as ConceptsViewModel)
            20 -> {
                val task = SuspendTask(secondArg as zv0, captured as hm1, completion, 20)
                task.firstArg = value
                task
            }
            21 -> SuspendTask(firstArg as zv0, secondArg as wx2, captured as hm1, completion, 21)
            22 -> {
                val task = SuspendTask(secondArg as dx0, captured as aw4, completion, 22)
                task.firstArg = value
                task
            }
            23 -> {
                val task = SuspendTask(secondArg as s21, captured as c31, completion, 23)
                task.firstArg = value
                task
            }
            24 -> {
                val task = SuspendTask(secondArg as c31, captured as e21, completion, 24)
                task.firstArg = value
                task
            }
            25 -> SuspendTask(secondArg as List<*>, captured as TrackedItemStore, completion, 25)
            26 -> {
                val task = SuspendTask(secondArg as x02, captured as zf1, completion, 26)
                task.firstArg = value
                task
            }
            27 -> {
                val task = SuspendTask(secondArg as qg1, captured as gg1, completion, 27)
                task.firstArg = value
                task
            }
            else -> {
                // Any kind without its own branch, including 28, is rebuilt as kind 28 with an im1
                // in secondArg and a tb in thirdArg.
                val task = SuspendTask(secondArg as im1, captured as tb, completion, 28)
                task.firstArg = value
                task
            }
        }
    }

    /**
     * Runs the body for taskKind from the current label. On the first call, made from g, result is
     * e05.a. On a resume it is the value the awaited call produced. Every branch passes result to
     * x41.T on entry before using it. A branch returns the marker when an inner call suspends, and
     * otherwise returns its final value.
     */
    override fun t(result: Any?): Any? {
        val kind = taskKind
        val unit: Any? = e05.a
        val suspended = ho0.COROUTINE_SUSPENDED
        return when (kind) {
            // Kind 0: awaits nw2.b with the dk3 argument, then calls a() on the optional n01
            // handle. A null handle is skipped.
            0 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val task = firstArg as nw2
                    val argument = secondArg as dk3
                    label = 1
                    if (task.b(argument, this) === suspended) {
                        return suspended
                    }
                }
                // The handle is read only after b has finished, so a() always follows the awaited
                // work.
                val handle = thirdArg as n01?
                handle?.a()
                unit
            }

            // Kind 1: runs the hm1 block with secondArg, then passes the go0 scope and a new s7 to
            // o12.l after the block completes.
            1 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val block = firstArg as hm1
                    val argument = secondArg
                    label = 1
                    if (block.g(argument, this) === suspended) {
                        return suspended
                    }
                }
                o12.l(thirdArg as go0, s7())
                unit
            }

            // Kind 2: collects the flow that u61.T derives from the rl1 into an x7 collector. The
            // collector is built from a new yq3, the scope, the hm1 block and the constant 0.
            2 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val scope = firstArg as go0
                    val ref = yq3()
                    val flow = u61.T(secondArg as rl1)
                    val collector = x7(ref, scope, thirdArg as hm1, 0)
                    label = 1
                    if (flow.b(collector, this) === suspended) {
                        return suspended
                    }
                }
                unit
            }

            // Kind 3: calls the im1 block with the g8's n and the jk2 value that g received.
            3 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val event = firstArg as jk2
                    val block = secondArg as im1
                    val target = (thirdArg as g8).n
                    label = 1
                    if (block.f(target, event, this) === suspended) {
                        return suspended
                    }
                }
                unit
            }

            // Kind 4: like kind 3, but the value from g is an hb3, whose i and j fields are passed
            // as separate arguments to the jm1's p.
            4 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val pair = firstArg as hb3
                    val first = pair.i as jk2
                    val second = pair.j
                    val block = secondArg as jm1
                    val target = (thirdArg as g8).n
                    label = 1
                    if (block.p(target, first, second, this) === suspended) {
                        return suspended
                    }
                }
                unit
            }

            // Kind 5: collects u61.T(uc(2, source)) into an x7 collector. The collector holds the
            // kl3 scope, the sw4 source and the rx2 from thirdArg.
            5 -> {
                val source = secondArg as sw4
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val scope = firstArg as kl3
                    val flow = u61.T(uc(2, source))
                    val collector = x7(scope, source, thirdArg as rx2, 1)
                    label = 1
                    if (flow.b(collector, this) === suspended) {
                        return suspended
                    }
                }
                unit
            }

            // Kind 6 works out a zk state for the painter and passes it to al.k. When painter.y is
            // non-null, its a call produces the state directly, and the body resumes at label 1.
            // Otherwise, the b call on request.a produces a dv1 result, and the body resumes at
            // label 2; the type of that result picks the wrapper.
            6 -> {
                val request = thirdArg as uk
                val painter = secondArg as al
                val state = label
                val painterState: zk = run resolved@{
                    val owner: al
                    val response: Any?
                    if (state == 0) {
                        x41.T(result)
                        val interceptor = painter.y
                        if (interceptor != null) {
                            val options = al.j(painter, request.b, true)
                            val data = request.a
                            label = 1
                            val intercepted = interceptor.a(data, options, this)
                            if (intercepted === suspended) {
                                return suspended
                            }
                            return@resolved intercepted as zk
                        }
                        val options = al.j(painter, request.b, false)
                        val data = request.a
                        // The painter is parked only on this path, because the label-2 resume
                        // needs it as owner for owner.x. A label-1 resume needs nothing saved.
                        firstArg = painter
                        label = 2
                        response = data.b(options, this)
                        if (response === suspended) {
                            return suspended
                        }
                        owner = painter
                    } else {
                        if (state == 1) {
                            x41.T(result)
                            return@resolved result as zk
                        }
                        if (state != 2) {
                            r6.n("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        val saved = firstArg as al
                        x41.T(result)
                        owner = saved
                        response = result
                    }
                    val imageResult = response as dv1
                    // An eh4 result becomes a yk built from p61.m over its a, b.a and owner.x. A
                    // v91 result becomes a wk, whose first argument is null when the v91's a is
                    // null.
                    if (imageResult is eh4) {
                        yk(p61.m(imageResult.a, imageResult.b.a, owner.x), imageResult)
                    } else {
                        // Any other dv1 type calls qm0.a and returns null, so al.k is not called
                        // for it.
                        if (imageResult !is v91) {
                            qm0.a()
                            return null
                        }
                        val image = imageResult.a
                        wk(if (image != null) p61.m(image, imageResult.b.a, owner.x) else null, imageResult)
                    }
                }
                al.k(painter, painterState)
                unit
            }

            // Kind 7 calls zd4.k(null, true) and then awaits hu4.c with PreventUserInput.
            // Afterwards, only if mutator.b() is true, it awaits b61.x with an rr reset. Label 2
            // marks a reset after success, which just returns. Label 3 marks a reset after a
            // failure; that failure is parked in firstArg and rethrown on resume.
            7 -> {
                val flag = secondArg as zd4
                val mutator = thirdArg as hu4
                val state = label
                var failure: Throwable? = null
                if (state == 0) {
                    x41.T(result)
                    try {
                        flag.k(null, true)
                        val priority = wx2.PreventUserInput
                        label = 1
                        if (mutator.c(priority, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        // The failure is held rather than thrown here, so the reset below can run
                        // before the failure leaves the body.
                        failure = e
                    }
                } else if (state == 1) {
                    try {
                        x41.T(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else if (state == 2) {
                    x41.T(result)
                    return unit
                } else if (state == 3) {
                    val saved = firstArg as Throwable
                    x41.T(result)
                    // Label 3 means the reset after a failure has finished. The original failure
                    // is thrown, not anything from the reset.
                    throw saved
                } else {
                    r6.n("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (failure != null) {
                    if (mutator.b()) {
                        val reset = rr(0, null, mutator)
                        firstArg = failure
                        label = 3
                        if (b61.x(flag, reset, this) === suspended) {
                            return suspended
                        }
                    }
                    throw failure
                }
                // Without a pending reset the body ends here, so b61.x runs only when mutator.b()
                // returns true.
                if (!mutator.b()) {
                    return unit
                }
                val reset = rr(0, null, mutator)
                label = 2
                if (b61.x(flag, reset, this) !== suspended) {
                    return unit
                }
                suspended
            }

            // Kind 8 asks the qw node's responder to bring the request's bounds into view. If the
            // bounds are null, or hm0.d1 returns true for them, the body completes at once.
            // Otherwise it queues an em0 that pairs the request with a new j00 continuation, and
            // waits on that continuation.
            8 -> {
                val node = firstArg as qw
                val state = label
                val outcome: Any?
                if (state != 0) {
                    if (state == 1) {
                        x41.T(result)
                        outcome = unit
                    } else {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    x41.T(result)
                    val responder = node.w
                    val request = ow(node, secondArg as h23, thirdArg as d9)
                    // label is set to 1 before any wait, so a resume takes the state-1 branch and
                    // yields e05.a.
                    label = 1
                    val bounds = request.a() as sp3?
                    val completed: Any?
                    if (bounds != null && !hm0.d1(responder, bounds, 0L, 0L, 3)) {
                        val continuation = j00(1, u41.D(this))
                        continuation.x()
                        val pending = em0(request, continuation)
                        val requests = responder.A
                        val queue = requests.a
                        val current = request.a() as sp3?
                        if (current == null) {
                            continuation.i(unit)
                        } else {
                            // z receives a j built from the requests, the pending entry and the
                            // constant 9. This happens before pending is inserted into the queue.
                            continuation.z(j(requests, pending, 9))
                            // The queue is scanned from range.j down to range.i, so later entries
                            // are compared first. When an entry's union with the new bounds equals
                            // the new bounds, pending is inserted just after that entry. For
                            // example, a match at index 2 inserts at 3. If no entry matches,
                            // pending goes to the front at index 0.
                            val range = o51.r0(0, queue.k)
                            val first = range.i
                            var index = range.j
                            run insert@{
                                if (first <= index) {
                                    while (true) {
                                        val other = (queue.i[index] as em0).a.a() as sp3?
                                        if (other != null) {
                                            val union = current.f(other)
                                            if (union == current) {
                                                queue.a(index + 1, pending)
                                                return@insert
                                            }
                                            // When the union equals neither the new bounds nor the
                                            // entry's bounds, the CancellationException below is
                                            // passed to the r call on a queued entry's
                                            // continuation.
                                            if (union != other) {
                                                val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                                var cancelIndex = queue.k - 1
                                                if (cancelIndex <= index) {
                                                    while (true) {
                                                        (queue.i[index] as em0).b.r(cause)
                                                        if (cancelIndex == index) {
                                                            break
                                                        }
                                                        cancelIndex++
                                                    }
                                                }
                                            }
                                        }
                                        if (index == first) {
                                            break
                                        }
                                        index--
                                    }
                                }
                                queue.a(0, pending)
                            }
                            // e1(0L) is called only while responder.D is false.
                            if (!responder.D) {
                                responder.e1(0L)
                            }
                        }
                        // v() returns either the marker, meaning this task waits, or a finished
                        // value. Any finished value is replaced by e05.a.
                        var value = continuation.v()
                        if (value !== suspended) {
                            value = unit
                        }
                        completed = value
                    } else {
                        completed = unit
                    }
                    outcome = if (completed === suspended) suspended else unit
                }
                outcome
            }

            // Kind 9 loads a list with the mb in source.i (label 1) and calls start() on source.l.
            // It then passes each hx1 item to the collector in turn (label 2). Before each
            // emission the iterator and collector are parked in firstArg and secondArg, so a
            // resume continues with the next item instead of starting over.
            9 -> {
                val source = thirdArg as x3
                val state = label
                val iterator: Iterator<*>
                val collector: gg1
                if (state == 2) {
                    iterator = firstArg as Iterator<*>
                    collector = secondArg as gg1
                    x41.T(result)
                } else {
                    val target: gg1
                    val loaded: Any?
                    if (state == 0) {
                        x41.T(result)
                        target = secondArg as gg1
                        val loader = source.i as mb
                        secondArg = target
                        label = 1
                        loaded = loader.p(this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    } else if (state == 1) {
                        target = secondArg as gg1
                        x41.T(result)
                        loaded = result
                    } else {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    val items = loaded as List<*>
                    (source.l as md4).start()
                    iterator = items.iterator()
                    collector = target
                }
                while (true) {
                    // An empty list, or the end of the list, finishes the body.
                    if (!iterator.hasNext()) {
                        return unit
                    }
                    val item = iterator.next() as hx1
                    secondArg = collector
                    firstArg = iterator
                    label = 2
                    if (collector.n(item, this) === suspended) {
                        return suspended
                    }
                }
                unit
            }

            // Kind 10: passes unnamed.t(11, scope) to the p22's H, then runs the wb block on the
            // same f84 scope. The H call happens first, even if the block suspends.
            10 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val scope = firstArg as f84
                    (secondArg as p22).H(unnamed.t(11, scope))
                    val block = thirdArg as wb
                    label = 1
                    if (block.g(scope, this) === suspended) {
                        return suspended
                    }
                }
                unit
            }

            // Kind 11: passes the collector, the channel that the b20's h returns for the scope,
            // and true to d61.A.
            11 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val scope = firstArg as go0
                    val collector = secondArg as gg1
                    val channel = (thirdArg as b20).h(scope)
                    label = 1
                    val emitted = d61.A(collector, channel, true, this)
                    // Any result from d61.A other than the marker is treated as e05.a, so only the
                    // marker suspends.
                    if ((if (emitted !== suspended) unit else emitted) === suspended) {
                        return suspended
                    }
                }
                unit
            }

            // Kind 15: sets the rx2 value to false and calls tl1.b(0) before ub2.l with 0. Both
            // changes are made before the pager call, even if it suspends.
            15 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    (thirdArg as rx2).value = false
                    (firstArg as tl1).b(0)
                    val pager = secondArg as ub2
                    label = 1
                    if (ub2.l(pager, 0, this) === suspended) {
                        return suspended
                    }
                }
                unit
            }

            // Kind 16: collects uiState.i into an mi0 collector built from the xb2, the Context
            // and the constant 0.
            16 -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    x41.T(result)
                } else {
                    x41.T(result)
                    val uiState = (firstArg as ConceptItemsViewModel).uiState
                    val collector = mi0(secondArg as xb2, thirdArg as Context, 0)
                    label = 1
                    if (uiState.i.b(collector, this) === suspended) {
                        return suspended
                    }
                }
                nt0.c()
                null
            }

            // Kind 18 embeds the new concept text and saves it. Label 1 follows embedder
            // initialization, label 2 the embed call, and label 3 the repository update. A
            // throwable from any step is caught and rethrown only after the loading flag has been
            // reset below.
            18 -> {
                val viewModel = firstArg as ConceptsViewModel
                val embedderState = viewModel.embedder
                val uiState = viewModel.uiState
                val state = label
                if (state == 0) {
                    x41.T(result)
                } else if (state != 1 && state != 2 && state != 3) {
                    r6.n("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Every resume label enters this try again, so a failure in any of the three
                // suspending steps is caught and handled the same way.
                val failure: Throwable? = try {
                    run saved@{
                        var embedding: Any? = null
                        if (state == 3) {
                            x41.T(result)
                            return@saved null
                        }
                        if (state == 2) {
                            x41.T(result)
                            embedding = result
                        } else {
                            if (state == 1) {
                                x41.T(result)
                            } else {
                                // Mark the state as loading.
                                while (true) {
                                    val current = uiState.value
                                    // The loop reads a fresh value on each pass and repeats until
                                    // i(current, copy) returns true.
                                    if (uiState.i(current, ConceptsUiState.copyOf(current as ConceptsUiState, null, false, true, null, 0, 0, null, null, 251))) {
                                        break
                                    }
                                }
                                // initialize is awaited only when the embedder is not already
                                // initialized. A resume at label 1 therefore goes straight to
                                // embedding.
                                if (!(embedderState.value as TextEmbedder).isInitialized()) {
                                    val embedder: Embedder = embedderState.value as TextEmbedder
                                    label = 1
                                    if (embedder.initialize(this) === suspended) {
                                        return suspended
                                    }
                                }
                            }
                            val embedder: Embedder = embedderState.value as TextEmbedder
                            val text = secondArg as String
                            label = 2
                            embedding = embedder.embed(text, this)
                            if (embedding === suspended) {
                                return suspended
                            }
                        }
                        // The embedding must be a FloatArray. The editor is closed before the
                        // update starts, regardless of how the update turns out.
                        val vector = embedding as FloatArray
                        viewModel.closeEditor()
                        val repository = viewModel.conceptRepository
                        // The copy is made from the Concept in thirdArg with the text from
                        // secondArg. n61.Q wraps the vector before it is passed to updateConcept.
                        val updated = Concept.copyOf(thirdArg as Concept, secondArg as String, false, 0L, 29)
                        val wrapped = n61.Q(vector)
                        label = 3
                        if (repository.updateConcept(updated, wrapped, this) === suspended) {
                            return suspended
                        }
                        // A null result marks success. Otherwise the caught throwable becomes
                        // failure.
                        null
                    }
                } catch (e: Throwable) {
                    e
                }
                // Clear the loading flag whether saving worked or not.
                while (true) {
                    val current = uiState.value
                    if (uiState.i(current, ConceptsUiState.copyOf(current as ConceptsUiState, null, false, false, null, 0, 0, null, null, 251))) {
                        break
                    }
                }
                if (failure != null) {
                    throw failure
                }
                unit
            }

            // Kind 19 builds one list: first the items from savedItemsSource for the ids from
            // p61.u, then the items from storedItemsSource for the ids from p61.v. It then places
            // that list in the uiState selection. firstArg and secondArg both hold the list across
            // suspensions, so the label-1 and label-2 branches add to the same list that label 0
            // created.
            19 -> {
                val owner = thirdArg as ConceptsViewModel
                val uiState = owner.uiState
                val preferences = owner.preferences
                val state = label
                val target: MutableList<Any?>
                val items: MutableList<Any?>
                val loaded: Any?
                if (state == 2) {
                    target = secondArg as MutableList<Any?>
                    val collected = firstArg as MutableList<Any?>
                    x41.T(result)
                    items = collected
                    loaded = result
                } else {
                    val destination: MutableList<Any?>
                    val saved: Any?
                    if (state == 1) {
                        val pending = secondArg as MutableList<Any?>
                        val collected = firstArg as MutableList<Any?>
                        x41.T(result)
                        destination = pending
                        items = collected
                        saved = result
                    } else if (state == 0) {
                        x41.T(result)
                        items = ArrayList()
                        firstArg = items
                        secondArg = items
                        label = 1
                        val savedIds = p61.u(preferences)
                        saved = owner.savedItemsSource.itemsFor(aa0.X0(savedIds))
                        if (saved === suspended) {
                            return suspended
                        }
                        destination = items
                    } else {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Saved items are added before stored ones. For example, 2 saved and 3 stored
                    // items give 5 entries, with the saved ones at positions 0 and 1.
                    destination.addAll(saved as Collection<Any?>)
                    firstArg = items
                    secondArg = items
                    label = 2
                    val storedIds = p61.v(preferences)
                    val stored = owner.storedItemsSource.loadItems(aa0.X0(storedIds), this)
                    if (stored === suspended) {
                        return suspended
                    }
                    target = items
                    loaded = stored
                }
                target.addAll(loaded as Collection<Any?>)
                // The selection is computed once, from the value read here. Only the copy of the
                // ui state is retried in the loop below.
                val selection = ItemSelection.copyOf((uiState.value as ConceptsUiState).selection, aa0.c1(items), null, false, false, 0, 30)
                while (true) {
                    val current = uiState.value
                    if (uiState.i(current, ConceptsUiState.copyOf(current as ConceptsUiState, null, false, false, null, 0, 0, selection, null, 191))) {
                        break
                    }
                }
                unit
            }

            // Kind 20: the same flag bracketing as kind 22, applied to zv0.d around the hm1 block
            // with an ny3 scope. Kind 21 creates these tasks.
            20 -> {
                val active = (secondArg as zv0).d
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        x41.T(result)
                    } catch (e: Throwable) {
                        active.value = false
                        throw e
                    }
                } else {
                    x41.T(result)
                    val scope = firstArg as ny3
                    active.value = true
                    try {
                        val block = thirdArg as hm1
                        label = 1
                        if (block.g(scope, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        active.value = false
                        throw e
                    }
                }
                active.value = false
                unit
            }

            // Kind 21 builds a kind-20 task for the hm1 block and wraps it in a di0 together with
            // the wx2 priority and the owner's c and b. It then awaits that di0 through o12.u.
            // Because kind 20's flag handling runs inside, zv0.d is true only while the block
            // runs.
            21 -> {
                var outcome: Any? = unit
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        x41.T(result)
                    } else {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    x41.T(result)
                    val owner = firstArg as zv0
                    val mutex = owner.c
                    val scope = owner.b
                    val priority = secondArg as wx2
                    // Built with a null completion and no firstArg. Kind 20's body reads firstArg
                    // as ny3, and q sets that field from the value passed to g.
                    val task = SuspendTask(owner, thirdArg as hm1, null, 20)
                    label = 1
                    if (o12.u(di0(priority, mutex, task, scope, null), this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            22 -> invokeWhileActive(result)

            // Kind 23: calls the s21's g with a j callback built from the f8 scope, the c31 node
            // and the constant 26.
            23 -> {
                var outcome: Any? = unit
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        x41.T(result)
                    } else {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    x41.T(result)
                    val scope = firstArg as f8
                    val drag = secondArg as s21
                    val node = thirdArg as c31
                    val callback = j(scope, node, 26)
                    label = 1
                    if (drag.g(callback, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }

            24 -> invokeScroll(result)

            // Unlike most kinds, kind 25 finishes with an Int count rather than e05.a.
            25 -> invokeRemoveMissing(result)

            26 -> invokeCollect(result)

            27 -> invokeWithCollector(result)

            else -> {
                // Kind 28, and any kind without its own branch: calls the im1 block with the tb
                // and the value that q stored in firstArg.
                var outcome: Any? = unit
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        x41.T(result)
                    } else {
                        r6.n("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    x41.T(result)
                    val argument = firstArg
                    val block = secondArg as im1
                    val target = thirdArg as tb
                    label = 1
                    if (block.f(target, argument, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
        }
    }
}
