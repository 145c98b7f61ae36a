/*
 * A shared coroutine scope whose context is always the empty coroutine context, with no job or
 * dispatcher.
 */
package unnamed;

public final class EmptyContextScope implements CoroutineScope {

    public static final EmptyContextScope INSTANCE = new EmptyContextScope();

    @Override
    public final CoroutineContext getCoroutineContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
