/*
 * Turns pointer scroll deltas into a scroll and then a fling velocity. canStartFling checks that a
 * delta can move the target and queues it on an unbounded channel. performFling takes one delta,
 * folds in the rest already queued, feeds each to the x and y velocity trackers, and runs the
 * scroll through runScroll, whose block can wait for further deltas with delayFling. When
 * scrolling ends, the tracked or estimated velocity goes to onFlingVelocity. The channel and the
 * trackers are state shared by these calls.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 滚动增量处理器：记录速度、合并通道中积压的增量，并在滚动结束后以计算出的速度回调。
 */
class FlingHandler(
    config: ScrollController,
    val scope: ScrollDeltaCalculator,
    performScroll: ScrollPerformer,
    onFlingCompleted: FlingCompletion,
) : BaseWorker(config, performScroll, onFlingCompleted) {

    var flingJob: FlingJob? = null

    /** 尚未处理的滚动增量（容量不限）。 */
    val flingChannel: Channel<VelocityVector> = Channel(Channel.UNLIMITED)

    /** 将速度换算为偏移，经滚动范围分发后再转回轴向数值。 */
    fun convertToPixels(density: ScrollingScope, velocityDP: Float): Float {
        val scrollState = this.scrollState
        val offset = scrollState.toOffset(scrollState.reverseIfNeeded(velocityDP))
        val target = density.controller
        return scrollState.applyDirection(
            scrollState.toFloat(target.dispatchScroll(target.scrollScope, offset, 1)),
        )
    }

    /** 判断该指针事件能否产生滚动：可以时把增量放入通道，否则返回当前滚动状态。 */
    fun canStartFling(event: PointerEventData): Boolean {
        val delta = scope.calculateDelta(event)
        val scrollState = this.scrollState
        val axisDelta = scrollState.orientDelta(scrollState.toFloat(delta))
        val canScroll =
            if (axisDelta == 0f) {
                false
            } else {
                val target = scrollState.scrollTarget
                if (axisDelta > 0f) target.canScrollForward() else target.canScrollBackward()
            }
        if (canScroll) {
            // The delta is stamped with the first change's uptime and marked not immediate.
            val scrollDelta = VelocityVector(delta, event.changes.first().uptimeMillis, false)
            // On an unlimited channel, trySend fails only once the channel is closed, so this is
            // true unless the channel is closed.
            return !flingChannel.trySend(scrollDelta).isClosed
        }
        // With nothing to scroll, the result is whether a scroll is already in progress.
        return isScrollInProgress
    }

    companion object {
        /**
         * 处理一次滚动增量：记录速度、合并积压的增量并执行滚动，
         * 结束后以测得的速度（测不到时按滚动量估算）回调。
         */
        @JvmStatic
        suspend fun performFling(
            handler: FlingHandler,
            controller: ScrollController,
            initialVelocity: VelocityVector,
            scrollFactor: Float,
            maxFactor: Float,
        ) {
            val tracker = handler.velocityTracker
            val totalDelta = Ref.ObjectRef<VelocityVector>()
            totalDelta.element = initialVelocity
            // offset packs two floats in a Long: the high 32 bits hold x and the low 32 bits hold
            // y.
            tracker.xTracker.addDataPoint(
                Float.fromBits((initialVelocity.offset shr 32).toInt()),
                initialVelocity.timeMillis,
            )
            tracker.yTracker.addDataPoint(
                Float.fromBits((initialVelocity.offset and 0xffffffffL).toInt()),
                initialVelocity.timeMillis,
            )
            // Deltas queued in the meantime count as one data point at the summed vector's time.
            val pending = sumFlingVelocities(handler.flingChannel)
            if (pending != null) {
                tracker.xTracker.addDataPoint(
                    Float.fromBits((pending.offset shr 32).toInt()),
                    pending.timeMillis,
                )
                tracker.yTracker.addDataPoint(
                    Float.fromBits((pending.offset and 0xffffffffL).toInt()),
                    pending.timeMillis,
                )
                totalDelta.element = totalDelta.element.plus(pending)
            }
            val scrollDelta = Ref.FloatRef()
            scrollDelta.element = controller.applyDirection(controller.toFloat(totalDelta.element.offset))
            // With nothing to scroll, this returns before running the scroll and reports no
            // velocity.
            if (isZero(scrollDelta.element)) return
            val animationState = Ref.ObjectRef<Any?>()
            animationState.element = newAnimationState(0f, 0f, 30)
            handler.runScroll(
                FlingScrollBlock(
                    scrollDelta,
                    animationState,
                    totalDelta,
                    scrollFactor,
                    handler,
                    maxFactor,
                    controller,
                    null,
                ),
            )
            // Passing Float.MAX_VALUE as the cap leaves the measured velocity unclamped.
            var velocity = velocityOf(
                tracker.xTracker.calculateVelocity(Float.MAX_VALUE),
                tracker.yTracker.calculateVelocity(Float.MAX_VALUE),
            )
            if (velocity == 0L) {
                // 没有测得速度时，按最后的滚动量估算
                val factor = min(abs(scrollDelta.element) / 100f, maxFactor)
                val axisVelocity = controller.reverseIfNeeded(sign(scrollDelta.element)) * factor * 1000f
                velocity =
                    if (axisVelocity == 0f) {
                        0L
                    } else if (controller.orientation == ScrollOrientation.Horizontal) {
                        velocityOf(axisVelocity, 0f)
                    } else {
                        velocityOf(0f, axisVelocity)
                    }
            }
            handler.onFlingVelocity.invoke(PackedVelocity(velocity))
        }

        /**
         * 最多等待 [durationMillis] 毫秒以取得下一个滚动增量；取得后更新累计增量、
         * 滚动量与动画状态并记录速度。返回新的滚动量是否不为零。
         */
        @JvmStatic
        suspend fun delayFling(
            handler: FlingHandler,
            totalDelta: Ref.ObjectRef<VelocityVector>,
            scrollDelta: Ref.FloatRef,
            scrollState: ScrollController,
            animationState: Ref.ObjectRef<Any?>,
            durationMillis: Long,
        ): Boolean {
            // A negative wait returns false at once without reading the channel.
            if (durationMillis < 0L) return false
            val next = withTimeoutOrNull(durationMillis, TimedBlock(14, null, handler)) as VelocityVector?
                ?: return false
            // The new delta replaces the total instead of adding to it; only the isImmediate flag
            // carries over.
            val isImmediate = totalDelta.element.isImmediate
            totalDelta.element = VelocityVector(next.offset, next.timeMillis, isImmediate)
            scrollDelta.element = scrollState.orientDelta(scrollState.toFloat(next.offset))
            // Each new delta restarts the animation state from zero.
            animationState.element = newAnimationState(0f, 0f, 30)
            val tracker = handler.velocityTracker
            tracker.xTracker.addDataPoint(Float.fromBits((next.offset shr 32).toInt()), next.timeMillis)
            tracker.yTracker.addDataPoint(Float.fromBits((next.offset and 0xffffffffL).toInt()), next.timeMillis)
            return !isZero(scrollDelta.element)
        }

        /** 合并通道中所有已缓存的增量，返回累加结果；通道为空时返回 null。 */
        @JvmStatic
        fun sumFlingVelocities(flingChannel: Channel<VelocityVector>): VelocityVector? {
            val poll = ChannelPoll(flingChannel, 0)
            var sum: VelocityVector? = null
            // Folds left with plus, so deltas a, b and c give (a + b) + c; a single delta comes
            // back unchanged.
            val deltas: Iterator<Any?> = iterator(DeltaSequenceBlock(2, null, poll))
            while (deltas.hasNext()) {
                var velocity = deltas.next() as VelocityVector
                if (sum != null) {
                    velocity = sum.plus(velocity)
                }
                sum = velocity
            }
            return sum
        }
    }
}
