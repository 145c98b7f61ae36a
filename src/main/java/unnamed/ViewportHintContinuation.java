/*
 * Holds state across calls to ViewportHintOwner.process and re-enters process when resumed with a
 * result.
 */
package unnamed;

public final class ViewportHintContinuation extends jl0 {

    public ViewportHintState hintState;
    public StageFactory stageFactory;
    public float[] floatBuffer;
    public EmbeddingEntry embeddingEntry;
    public Object result;
    public int label;
    public final ViewportHintOwner owner;

    public ViewportHintContinuation(ViewportHintOwner owner, jl0 completion) {
        super(completion);
        this.owner = owner;
    }

    // Resumes the suspended call with the given result
    @Override
    public final Object t(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its low bits, then passes this object back into
        // process.
        this.label |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}
