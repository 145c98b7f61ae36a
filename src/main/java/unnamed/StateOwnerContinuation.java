/*
 * Resumes a suspended StateOwner.resume call: it stores the incoming result in value, sets the top
 * bit of flags, then calls resume again with itself as the continuation.
 */
package unnamed;

public final class StateOwnerContinuation extends BaseContinuation
{
    public final StateOwner owner;
    public int flags;
    public Object value;

    public StateOwnerContinuation(StateOwner owner, Continuation2 continuation)
    {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.flags |= 0x80000000;
        return owner.resume(null, this);
    }
}
