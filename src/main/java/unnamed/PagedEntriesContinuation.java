/*
 * Continuation for a suspended loadPagedEntriesAlt call. On resume it stores the result, sets the
 * high bit of label, and calls the owner again with this continuation and zeros, nulls and false
 * for the other arguments.
 */
package unnamed;

public final class PagedEntriesContinuation extends ContinuationBase {

    public Object result;

    public int label;

    public final PagedEntryLoader owner;

    public PagedEntriesContinuation(PagedEntryLoader owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the loader.
        this.label |= Integer.MIN_VALUE;
        return owner.loadPagedEntriesAlt(0, 0, 0L, this, null, null, false);
    }
}
