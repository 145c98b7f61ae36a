package unnamed;

public final class SuspendContinuation2 extends BaseContinuation
{
    public final StateOwner owner;
    public int flags;
    public Object value;

    public SuspendContinuation2(StateOwner owner, Continuation2 continuation)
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
