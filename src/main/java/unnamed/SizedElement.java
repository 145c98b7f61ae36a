/*
 * Node element for gp nodes: a builds a gp from size and alignment, b refreshes an existing one,
 * and equals and hashCode compare size, the fixed alpha of 1 and alignment.
 */
package unnamed;

final class SizedElement extends hu2 {

    public final long size;

    public final float alpha;

    public final l64 alignment;

    public SizedElement(long size, l64 alignment) {
        this.size = size;
        this.alpha = 1.0f;
        this.alignment = alignment;
    }

    @Override
    public final cu2 a() {
        gp node = new gp();
        long size = this.size;
        node.w = size;
        node.x = this.alignment;
        // Two packed NaN floats.
        node.y = 9205357640488583168L;
        return node;
    }

    @Override
    public final void b(cu2 cu2Node) {
        gp node = (gp) cu2Node;
        long size = this.size;
        node.w = size;
        l64 alignment = this.alignment;
        // The alignment is replaced, and u41.E called, only when p12.h finds it different; c95.E
        // runs on every update.
        if (!p12.h(node.x, alignment)) {
            node.x = alignment;
            u41.E(node);
        }
        c95.E(node);
    }

    @Override
    public final boolean equals(Object obj) {
        SizedElement sizedElement = obj instanceof SizedElement ? (SizedElement) obj : null;
        return sizedElement != null && ya0.c(this.size, sizedElement.size) && this.alpha == sizedElement.alpha && p12.h(this.alignment, sizedElement.alignment);
    }

    @Override
    public final int hashCode() {
        int i = ya0.i;
        // Folds size, alpha and alignment in that order, multiplying through 961 and 31 like a
        // three-field hash.
        return this.alignment.hashCode() + o73.b(this.alpha, Long.hashCode(this.size) * 961, 31);
    }
}
