package unnamed

class ProfileLoader {

    /**
     * Collects the repository's profile source into the given states.
     */
    suspend fun loadProfiles(
        repo: ProfileRepository,
        key: ProfileKey,
        config: ProfileConfig,
        counter: CounterState,
        firstState: MutableValue,
        stateMap: StateMap,
        secondState: MutableValue,
        firstList: StateList,
        secondList: StateList
    ) {
        // Holders shared across the collector's emissions
        val firstRef = ValueRef()
        val secondRef = ValueRef()

        val source = FlowOps.wrap(FlowOps.fromProducer(Producer(repo, key, 14)))
        source.collect(
            ProfileCollector(
                repo,
                firstRef,
                secondRef,
                config,
                counter,
                firstState,
                stateMap,
                secondState,
                firstList,
                secondList
            )
        )
    }

    /**
     * Cache-first loader: publishes the cached list for the key, fetching and caching it on a miss.
     */
    suspend fun loadCached(
        fetch: (suspend (GridState) -> List<*>)?,
        cache: StateMap,
        key: GridState,
        resultFlow: MutableValue,
        progress: MutableFloat,
        status: MutableValue
    ) {
        if (fetch != null) {
            val cacheKey = ValuePair(key.id, key.kind)
            // A cached null counts as a miss and is fetched again. The key pairs id and kind, so
            // equal ids with different kinds are cached separately.
            val graph = cache.get(cacheKey) ?: fetch(key).also { cache.put(cacheKey, it) }
            resultFlow.value = graph
        }
        // Progress and status are set even when fetch is null, so the load always ends at 1.0
        // progress.
        progress.setFloat(1.0f)
        status.value = PackedValue(0L)
    }

    /**
     * Runs the block for the receiver while holding the mutex under the given priority.
     */
    suspend fun runGuarded(
        scope: TaskScope,
        priority: Priority,
        mutex: GuardedMutex,
        block: suspend (Any?) -> Any?,
        receiver: Any?
    ): Any? {
        // The scope's context must hold a job; if it has none, this throws.
        val job = scope.context().get(TaskKeys.JOB)!! as TaskJob
        val guard = Guard(priority, job)
        GuardedMutex.claim(mutex, guard)
        val lock = mutex.lock
        lock.acquire()
        return try {
            try {
                block(receiver)
            } finally {
                // Clear the current guard only if it is still ours
                val ref = mutex.current
                // Stops once the guard is cleared or another guard has replaced it, so a later
                // claimant's guard is never cleared.
                while (!(ref.compareAndSet(guard, null) || ref.get() != guard)) { }
            }
        } finally {
            // The lock is released after the guard is cleared, even when the block throws.
            lock.release(null)
        }
    }
}
