package unnamed

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.textclassifier.TextClassifier
import com.zenmero.smartscan.services.IndexService
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update

/**
 * One coroutine body per taskKind. resumeLabel records the suspension point to resume at, except
 * in kinds 14 and 26, where it carries a plain Int value. receiver and argument hold the captured
 * inputs, and receiver is also overwritten to keep a local reachable across a suspension.
 */
class SuspendBlock : SuspendLambda, Function2<Any?, Any?, Any?> {
    val taskKind: Int
    val argument: Any?
    var receiver: Any? = null
    var resumeLabel: Int = 0

    /**
     * Only kinds 14 and 26 use this, so their resumeLabel starts at the handed-over value instead
     * of 0.
     */
    constructor(receiver: Any?, resumeLabel: Int, argument: Any?, completion: Continuation<Any?>?, taskKind: Int) : super(2, completion) {
        this.taskKind = taskKind
        this.receiver = receiver
        this.resumeLabel = resumeLabel
        this.argument = argument
    }

    /**
     * receiver stays null here, and create() fills it with the invocation value for the kinds that
     * need one.
     */
    constructor(taskKind: Int, completion: Continuation<Any?>?, argument: Any?) : super(2, completion) {
        this.taskKind = taskKind
        this.argument = argument
    }

    constructor(receiver: Any?, argument: Any?, completion: Continuation<Any?>?, taskKind: Int) : super(2, completion) {
        this.taskKind = taskKind
        this.receiver = receiver
        this.argument = argument
    }

    private fun runWithLoadingFlag(result: Any?): Any? {
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val stream = CoroutineHelpers.asFlow((this.receiver as TaskHolder).lock)
                val scopedBlock = ScopedBlock(10, this.argument as Emitter)
                this.resumeLabel = 1
                if (stream.collect(scopedBlock, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ResultKt.throwOnFailure(result)
            else -> {
                // Any label other than 0 and 1 means resume was called before invoke.
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }

    private fun forwardEvents(result: Any?): Any? {
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val events = (this.receiver as TaskHolder).events
                val scopedBlock = ScopedBlock(11, this.argument as EventChannel)
                this.resumeLabel = 1
                if (events.collect(scopedBlock, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ResultKt.throwOnFailure(result)
            else -> {
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }

    /**
     * The block's result, including COROUTINE_SUSPENDED, is returned directly.
     */
    private fun invokeWithInput(result: Any?): Any? {
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val block = this.receiver as (Any?, Any?) -> Any?
                val input = this.argument as BlockInput
                this.resumeLabel = 1
                return block.invoke(input, this)
            }
            1 -> {
                ResultKt.throwOnFailure(result)
                return result
            }
            else -> {
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }

    /**
     * A null classifier returns null without running the block.
     */
    private fun classifyText(result: Any?): Any? {
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val classifier = this.receiver as TextClassifier?
                if (classifier != null) {
                    val block = this.argument as (Any?, Any?) -> Any?
                    this.resumeLabel = 1
                    return block.invoke(classifier, this)
                }
                return null
            }
            1 -> {
                ResultKt.throwOnFailure(result)
                return result
            }
            else -> {
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }

    /**
     * Runs without suspending. It overwrites the first 4 bytes of the channel in little-endian
     * order and leaves the position at 4.
     */
    private fun runInference(result: Any?): Any? {
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val source = this.receiver as MediaSource
                val request = this.argument as MediaRequest
                this.resumeLabel = 1
                return source.load(request, 1, this)
            }
            1 -> {
                ResultKt.throwOnFailure(result)
                return result
            }
            else -> {
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }

    private fun launchWorker(result: Any?): Any? {
        val worker = this.argument as Worker
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val scope = this.receiver as CoroutineScope
                val stream = worker.config.flow()
                val workerBlock = WorkerBlock(worker, scope, 12)
                this.resumeLabel = 1
                if (stream.collect(workerBlock, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ResultKt.throwOnFailure(result)
            else -> {
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }

    /**
     * After 1000 ms with no callback, the constraint is reported as not met. If the job is
     * cancelled first, nothing is sent.
     */
    private fun scheduleConstraintTimeout(result: Any?): Any? {
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                this.resumeLabel = 1
                if (DelayKt.delay(1000L, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ResultKt.throwOnFailure(result)
            else -> {
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        Logger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms")
        (this.argument as Sender).send(ConstraintResult(7))
        return Unit
    }

    private fun awaitUserInput(result: Any?): Any? {
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val scroll = (this.receiver as WorkerHolder).scroll
                val block = this.argument as (Any?, Any?) -> Any?
                this.resumeLabel = 1
                if (scroll.run(Priority.UserInput, block, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ResultKt.throwOnFailure(result)
            else -> {
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }

    private fun runWithTimeoutGuard(result: Any?): Any? {
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                // The guard job is launched before awaiting and cancelled on every exit: a normal
                // result, a failure or a cancellation.
                val guardJob = BuildersKt.launch(this.receiver as CoroutineScope, null, null, ResultWrapper(2, null, 0), 3)
                val value: Any?
                try {
                    val pending = this.argument as PendingValue
                    // The guard job replaces the scope in receiver so it is still reachable when
                    // resumed at label 1.
                    this.receiver = guardJob
                    this.resumeLabel = 1
                    value = pending.await(this)
                } catch (e: Throwable) {
                    guardJob.cancel(null)
                    throw e
                }
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                guardJob.cancel(null)
                return value
            }
            1 -> {
                val guardJob = this.receiver as Job
                try {
                    ResultKt.throwOnFailure(result)
                } catch (e: Throwable) {
                    guardJob.cancel(null)
                    throw e
                }
                guardJob.cancel(null)
                return result
            }
            else -> {
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }

    private fun observeDownloads(result: Any?): Any? {
        val state = this.argument as ModelState
        when (this.resumeLabel) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val emitter = this.receiver as Emitter
                val source = state.state.value as StateSource
                val unwrap = ResultWrapper(2, null, 1)
                val mapperStage = MapperStage(unwrap, source)
                val mapperBlock = MapperBlock(state, null)
                val flowBlock = FlowBlock(mapperStage, mapperBlock, null, 7)
                val transformed = TransformStream(4, flowBlock)
                val adapted = CoroutineHelpers.wrap(StreamAdapter(transformed, 1))
                val predicate = StatePredicate(5, null, state)
                val chained = FlowChains.wrap(StreamTransform(adapted, predicate, null, 1))
                val collector = EmitterCollector(emitter)
                this.resumeLabel = 1
                if (chained.collect(collector, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ResultKt.throwOnFailure(result)
            else -> {
                Checks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }

    /**
     * p1 is the value passed to the lambda and p2 its continuation. A fresh block is always
     * created, so this instance is never resumed itself.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val block = create(p2 as Continuation<Any?>, p1) as SuspendBlock
        return when (this.taskKind) {
            // These tasks only end by suspending or throwing.
            0, 11, 16 -> {
                block.invokeSuspend(Unit)
                COROUTINE_SUSPENDED
            }
            // Kinds 14 and 26 never suspend, so Unit is returned without looking at the body's
            // result.
            14, 26 -> {
                block.invokeSuspend(Unit)
                Unit
            }
            else -> block.invokeSuspend(Unit)
        }
    }

    /**
     * Every copy starts at resumeLabel 0 except kinds 14 and 26, whose label is data and must be
     * carried over. Kinds 7, 10, 17, 20, 21, 28 and the fallback take value as their receiver, and
     * the fallback always builds kind 29.
     */
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return when (this.taskKind) {
            0, 1, 4, 5, 6, 8, 9, 11, 12, 13, 15, 16, 18, 19, 22, 23, 24, 25, 27 ->
                SuspendBlock(this.receiver, this.argument, completion, this.taskKind)
            2, 3 -> SuspendBlock(this.taskKind, completion, this.argument)
            14, 26 -> SuspendBlock(this.receiver, this.resumeLabel, this.argument, completion, this.taskKind)
            7, 10, 17, 20, 21, 28 -> SuspendBlock(this.taskKind, completion, this.argument).also { it.receiver = value }
            else -> SuspendBlock(29, completion, this.argument).also { it.receiver = value }
        }
    }

    /**
     * Within each kind, any resumeLabel not set by that kind's own code is rejected through
     * Checks.fail.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (this.taskKind) {
            0 -> {
                val blink = this.argument as BlinkState
                val alpha = blink.alpha
                val step: Int
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // The previous job is cancelled and joined first, so it can no longer
                        // write alpha once this one starts.
                        val previous = this.receiver as Job?
                        if (previous != null) {
                            this.resumeLabel = 1
                            previous.cancel(null)
                            if (previous.join(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        step = 0
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        step = 0
                    }
                    // Labels 2 to 4 are resumptions inside the try block, so step continues there
                    // instead of restarting from 0.
                    2, 3, 4 -> step = this.resumeLabel
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    when (step) {
                        0 -> {
                            alpha.set(1.0f)
                            // When not blinking, alpha stays at 1 until the job is cancelled.
                            if (!blink.blinking) {
                                this.resumeLabel = 2
                                DelayKt.awaitCancellation(this)
                                return COROUTINE_SUSPENDED
                            }
                            this.resumeLabel = 3
                            if (DelayKt.delay(500L, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        // A normal resume here cannot happen, because awaitCancellation only ends
                        // by throwing.
                        2 -> {
                            ResultKt.throwOnFailure(result)
                            throw UnreachableException(0)
                        }
                        3 -> ResultKt.throwOnFailure(result)
                        else -> {
                            // Label 4 resumes after the off phase, so alpha goes back to 1 before
                            // the next 500 ms wait.
                            ResultKt.throwOnFailure(result)
                            alpha.set(1.0f)
                            this.resumeLabel = 3
                            if (DelayKt.delay(500L, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    // Toggle the alpha every 500 ms until cancelled.
                    while (true) {
                        alpha.set(0.0f)
                        this.resumeLabel = 4
                        if (DelayKt.delay(500L, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        alpha.set(1.0f)
                        this.resumeLabel = 3
                        if (DelayKt.delay(500L, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (e: Throwable) {
                    // Any exit, including cancellation, leaves alpha at 0.
                    alpha.set(0.0f)
                    throw e
                }
            }
            1 -> {
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val handler = this.receiver as GestureHandler
                        val mutex = handler.mutex
                        val target = handler.target
                        val gestureBlock = GestureBlock(handler, this.argument as GestureInput, null, 22)
                        this.resumeLabel = 1
                        if (ScopeBuilders.coroutineScope(MutationBlock(Priority.UserInput, mutex, gestureBlock, target, null), this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            5 -> {
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val tracker = this.receiver as BoundsTracker
                        val bounds = this.argument as Bounds
                        val left = bounds.left
                        val top = bounds.top
                        val bottom = bounds.bottom
                        val right = bounds.right
                        // The bounds are copied into the tracker before refresh reads them.
                        this.resumeLabel = 1
                        tracker.left = left
                        tracker.top = top
                        tracker.bottom = bottom
                        tracker.right = right
                        if (tracker.refresh(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            6 -> {
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val tracker = this.receiver as BoundsTracker
                        val layout = this.argument as LayoutInfo
                        this.resumeLabel = 1
                        if (tracker.track(layout, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            7 -> {
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val sender = this.receiver as Sender
                        val stream = this.argument as TransformStream
                        val scopedBlock = ScopedBlock(6, sender)
                        this.resumeLabel = 1
                        if (stream.collect(scopedBlock, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            8 -> {
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val repository = (this.receiver as EmbeddingIndexer).repository
                        val list = this.argument as ArrayList<*>
                        this.resumeLabel = 1
                        return repository.addAll(list, this)
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            9 -> {
                val intent = this.receiver as Intent?
                val service = this.argument as IndexService
                val preferences = service.preferences
                when (this.resumeLabel) {
                    0 -> ResultKt.throwOnFailure(result)
                    // Labels 1 and 2 resume after refresh or index. Their result is checked inside
                    // the try, so failures are reported as well.
                    1, 2 -> {}
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    try {
                        if (this.resumeLabel == 0) {
                            // No media-types extra means all MediaType entries. An unknown name
                            // makes valueOf throw, and that is reported below.
                            val mediaTypes: List<MediaType> = intent?.getStringArrayListExtra("extra_media_types")?.map { MediaType.valueOf(it) }
                                ?: MediaType.entries
                            // A missing job extra also ends up in reportFailure.
                            val jobName = intent?.getStringExtra("extra_index_job")
                                ?: throw IllegalStateException("Invalid job type")
                            // Ordinal 0 indexes from the saved folder selection, and ordinal 1
                            // refreshes with the current model path.
                            when (IndexJobType.valueOf(jobName).ordinal) {
                                0 -> {
                                    val selection = FolderSelectionStore.load(preferences.value as SharedPreferences)
                                    val included = (selection.included as Iterable<String>).map { Uri.parse(it) }
                                    val excluded = (selection.excluded as Iterable<String>).map { Uri.parse(it) }
                                    val folderIndexer = service.folderIndexer.value as FolderIndexer
                                    val listener = IndexProgressListener(service, null, 1)
                                    this.resumeLabel = 2
                                    if (folderIndexer.index(mediaTypes, included, excluded, listener, this) === COROUTINE_SUSPENDED) {
                                        return COROUTINE_SUSPENDED
                                    }
                                }
                                1 -> {
                                    val included = FolderSelectionStore.load(preferences.value as SharedPreferences).included
                                    val excluded = FolderSelectionStore.load(preferences.value as SharedPreferences).excluded
                                    val modelPath = (service.modelPaths.value as ModelPathProvider).currentPath()
                                    val refresher = service.refresher.value as MediaRefresher
                                    val includedList = included.toList()
                                    val excludedList = excluded.toList()
                                    val listener = IndexProgressListener(service, null, 0)
                                    this.resumeLabel = 1
                                    if (refresher.refresh(mediaTypes, modelPath, includedList, excludedList, listener, this) === COROUTINE_SUSPENDED) {
                                        return COROUTINE_SUSPENDED
                                    }
                                }
                                else -> throw UnreachableException(0)
                            }
                        } else {
                            ResultKt.throwOnFailure(result)
                        }
                    } catch (e: Exception) {
                        // Exceptions are reported and swallowed, so the service still stops
                        // normally afterwards.
                        IndexService.reportFailure(service, e)
                    }
                } catch (e: Throwable) {
                    // The service stops itself on every outcome. Flag 1 is STOP_FOREGROUND_REMOVE,
                    // so the notification is removed too.
                    service.stopForeground(1)
                    service.stopSelf()
                    throw e
                }
                service.stopForeground(1)
                service.stopSelf()
                return Unit
            }
            10 -> {
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = this.receiver as ControllerScope
                        val controller = (this.argument as ControllerHolder).controller
                        this.resumeLabel = 1
                        if (controller.executor.run(ControllerBlock(controller, scope, null, 4), this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            11 -> {
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val target = this.receiver as FlowTarget
                        val flowBlock = this.argument as FlowBlock
                        this.resumeLabel = 1
                        // collectInto is not expected to return, so this block always reports
                        // suspension, and a later normal resume raises.
                        FlowSupport.collectInto(target, flowBlock, this)
                        return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        Unreachable.raise()
                        return null
                    }
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            // Kind 12 (model delete) moved to ModelManager.delete.
            13 -> {
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val animatable = this.receiver as Animatable
                        // Animates to 1 when the state is true and to 0 otherwise, over 500 ms.
                        val target = if ((this.argument as ValueState).value as Boolean) 1.0f else 0.0f
                        val spec = Tweens.tween(500, 2, Easings.standard)
                        this.resumeLabel = 1
                        if (Animatable.animateTo(animatable, target, spec, this, 12) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            14 -> {
                ResultKt.throwOnFailure(result)
                // Here resumeLabel holds the selected index, not a suspension point. The callback
                // runs before the state is updated.
                val callback = this.receiver as (Any?) -> Any?
                val index = this.resumeLabel
                callback.invoke(index)
                (this.argument as SelectionState).selectedIndex = index
                return Unit
            }
            // Kind 15 (model download) moved to ModelRepository.download.
            16 -> {
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val stream: Stream = this.receiver as HotStream
                        val scopedBlock = ScopedBlock(9, this.argument as EventSink)
                        this.resumeLabel = 1
                        if (stream.collect(scopedBlock, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultKt.throwOnFailure(result)
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Collecting the hot stream does not complete normally, so reaching this point
                // raises.
                Unreachable.raise()
                return null
            }
            17 -> {
                val scroller = this.argument as ScrollAnimator
                when (this.resumeLabel) {
                    0 -> ResultKt.throwOnFailure(result)
                    1, 2 -> {}
                    else -> {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val scope = this.receiver as CoroutineScope
                try {
                    // Label 1 means the block resumed from receive, so result is the next request
                    // and is handled before receiving again. Label 2 resumes after an animation.
                    var hasRequest = this.resumeLabel == 1
                    var request: Any? = null
                    if (this.resumeLabel != 0) {
                        ResultKt.throwOnFailure(result)
                        if (hasRequest) {
                            request = result
                        }
                    }
                    // Take scroll requests one at a time while the scope is active.
                    while (true) {
                        if (!hasRequest) {
                            // The loop ends only when the scope is no longer active or an
                            // exception escapes.
                            if (!CoroutineHelpers.isActive(scope.coroutineContext)) {
                                break
                            }
                            val requests = scroller.requests
                            this.receiver = scope
                            this.resumeLabel = 1
                            request = EventChannel.receive(requests, this)
                            if (request === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        hasRequest = false
                        // Pixel values are recomputed for each request, so a density change
                        // applies to the next scroll.
                        val sixDp = scroller.density.toPx(6.0f)
                        val oneDp = scroller.density.toPx(1.0f)
                        val scroll = scroller.scroll
                        this.receiver = scope
                        this.resumeLabel = 2
                        if (ScrollAnimator.animateScroll(scroller, scroll, request as ScrollRequest, sixDp, oneDp, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (e: Throwable) {
                    // activeJob is cleared on every exit, normal or not.
                    scroller.activeJob = null
                    throw e
                }
                scroller.activeJob = null
                return Unit
            }
            18 -> return scheduleConstraintTimeout(result)
            19 -> return awaitUserInput(result)
            20 -> return runWithTimeoutGuard(result)
            21 -> return observeDownloads(result)
            22 -> return runWithLoadingFlag(result)
            23 -> return forwardEvents(result)
            24 -> return invokeWithInput(result)
            25 -> return classifyText(result)
            26 -> return writeIntHeader(result)
            27 -> return runInference(result)
            28 -> return launchWorker(result)
            else -> {
                var value: Any? = null
                when (this.resumeLabel) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // The block must run inside an active transaction. Without a
                        // TransactionElement in the context it fails instead of running the block.
                        if ((this.receiver as CoroutineScope).coroutineContext[TransactionElement.Key] != null) {
                            val block = this.argument as (Any?) -> Any?
                            this.resumeLabel = 1
                            value = block.invoke(this)
                        } else {
                            Checks.fail("Expected a TransactionElement in the CoroutineContext but none was found.")
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                        value = result
                    }
                    else -> Checks.fail("call to 'resume' before 'invoke' with coroutine")
                }
                return value
            }
        }
    }
}
