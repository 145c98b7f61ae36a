/*
 * Builds what the collector receives, and kind decides how input and source are read. Kinds 0 and
 * 2 and the default emit a whole flow: a constant flow holding an idle DragInput when there is
 * nothing to load, and otherwise a Builder flow over a loading task. Kind 1 emits a ResolveHit.
 * Kinds 3 and 4 emit the result of calling source as a suspend function with one or two arguments,
 * and kind 5 emits a DragInput wired to the pending owner's events.
 */
package unnamed

class SuspendTaskFactory(private val kind: Int, private val source: Any) {
    /**
     * Each branch casts input and source to the types its kind expects, so a mismatch throws
     * ClassCastException instead of moving on to another branch.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>, input: Any?): Any? = when (kind) {
        0 -> {
            val payload = input as Input<*, *>
            val items = payload.items as List<*>
            val target = payload.target as Query
            // An empty item list skips loading, and the collector gets a constant flow of an idle
            // DragInput built on an InitialEvent.
            val flow = if (items.isEmpty()) {
                val initial = InitialEvent()
                val initialFlow = ConstantFlow(2, initial)
                val supplier = StateSupplier(6)
                val state = DragInput(initialFlow, DragInput.idleReceiver, DragInput.idleHandler, supplier)
                ConstantFlow(2, state)
            } else {
                val settings = FlowSettings(21)
                val task = LoaderTask(source as Fetcher, items, target, 0)
                val factory = SourceFactory(0, null, task)
                Builder(factory, settings).flow
            }
            collector.emitAll(flow)
        }

        1 -> {
            val payload = input as DragInput
            collector.emit(ResolveHit(source as Resolver, payload))
        }

        2 -> {
            val payload = input as Lookup<*, *, *>
            val target = payload.target as Query
            val items = payload.items as Options
            val entry = payload.entry as Entry?
            val flow = if (entry?.id == null) {
                val initial = InitialEvent()
                val initialFlow = ConstantFlow(2, initial)
                val supplier = StateSupplier(6)
                val state = DragInput(initialFlow, DragInput.idleReceiver, DragInput.idleHandler, supplier)
                ConstantFlow(2, state)
            } else {
                val settings = FlowSettings(21)
                val task = EntryLoadTask(entry, source as Loader, target, items)
                val factory = SourceFactory(0, null, task)
                Builder(factory, settings).flow
            }
            collector.emitAll(flow)
        }

        3 -> collector.emit(
            (source as suspend (Any?) -> Any?).invoke(input)
        )

        4 -> {
            // Only the first two array elements are passed on, and an array shorter than two
            // throws an index error.
            val pair = input as Array<*>
            collector.emit(
                (source as suspend (Any?, Any?) -> Any?).invoke(pair[0], pair[1])
            )
        }

        5 -> {
            val builder = source as Builder
            val pending = input as Pending
            val events = pending.owner.events
            val transform = EventTransform(2, null, 1)
            val transformed = TransformedFlow(events, transform)
            val handle = builder.handle
            val receiver = BuilderReceiver(builder, handle)
            val ownerHandler = OwnerHandler(pending.owner)
            collector.emit(
                DragInput(transformed, receiver, ownerHandler, Logger.shared)
            )
        }

        else -> {
            val payload = input as Lookup<*, *, *>
            val target = payload.target as Section
            val items = payload.items as Options
            val entries = payload.entry as Set<*>?
            val flow = if (entries != null && !entries.isEmpty()) {
                val settings = FlowSettings(21)
                val task = LoaderTask(target, source as SearchViewModel, items, 1)
                val factory = SourceFactory(0, null, task)
                Builder(factory, settings).flow
            } else {
                val initial = InitialEvent()
                val initialFlow = ConstantFlow(2, initial)
                val supplier = StateSupplier(6)
                val state = DragInput(initialFlow, DragInput.idleReceiver, DragInput.idleHandler, supplier)
                ConstantFlow(2, state)
            }
            collector.emitAll(flow)
        }
    }
}
