/*
 * Wraps a source with a converter; nesting collapses, so root is always the innermost source that
 * is not itself a NestedWrapperSource.
 */
package unnamed;

public final class NestedWrapperSource implements WrapperSource {

    public final SqlQuery converter;

    public final WrapperSource root;

    public NestedWrapperSource(WrapperSource source, SqlQuery converter) {
        source.getClass();
        this.converter = converter;
        this.root = source instanceof NestedWrapperSource ? ((NestedWrapperSource) source).root : source;
    }
}
