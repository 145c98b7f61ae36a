/*
 * Adapts two composable calls to one two-argument g. The constructor taking tl1 content sets kind
 * 1, which calls MediaUrlUtils.render with flags, enabled and content. The one taking hm1 content
 * sets kind 0, which calls x41.d. Only a0 is read, as the composer.
 */
package unnamed;

public final class RenderAdapter implements hm1 {
    public final int kind;
    public final int flags;
    public final boolean enabled;
    public final dm1 content;

    public RenderAdapter(int flags, boolean enabled, tl1 content, int kind) {
        this.kind = 1;
        this.flags = flags;
        this.enabled = enabled;
        this.content = content;
    }

    public RenderAdapter(boolean enabled, hm1 content, int flags) {
        this.kind = 0;
        this.enabled = enabled;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object g(Object a0, Object a1) {
        e05 unit = e05.a;
        switch (this.kind) {
            case 1: {
                bn1 composer = (bn1)a0;

                dm1 content = this.content;
                boolean enabled = this.enabled;
                int update = d61.Z(1);

                MediaUrlUtils.render(this.flags, enabled, (tl1)content, composer, update);
                return unit;
            }

            default: {
                bn1 composer = (bn1)a0;

                dm1 base = this.content;
                boolean flag = this.enabled;
                // Kind 0 sets bit 0 of flags before d61.Z, so 6 becomes 7; kind 1 instead passes
                // d61.Z(1) and hands flags over separately.
                int update = d61.Z(this.flags | 1);

                x41.d(flag, (hm1)base, composer, update);
                return unit;
            }
        }
    }
}
