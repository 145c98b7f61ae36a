/*
 * Holds the state used to resume EmbeddingProcessor.process.
 */
package unnamed;

/**
 * Continuation state for {@link EmbeddingProcessor#process}; resuming re-enters that method.
 */
public final class SuspendContinuation extends an0 {

    public final EmbeddingProcessor owner;
    public MediaTagPair receiver;
    public Repository collector;
    public float[] weights;
    public Embedding parameters;
    public Object result;
    public int label;

    public SuspendContinuation(EmbeddingProcessor owner, an0 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object t(Object obj) {
        // Stores the value and sets label's sign bit (label 2 becomes -2147483646), then calls
        // process with a null first argument and this continuation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
