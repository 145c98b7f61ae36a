/*
 * Cross-axis alignment that hands all positioning to one wrapped horizontal alignment. Equality,
 * hash code and text form are all based on that single field.
 */
package unnamed;

public final class HorizontalCrossAxisAlignment extends gl2 {
    public final e7 horizontal;

    public HorizontalCrossAxisAlignment(ls horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public int i(int placeableSize, int maxSize, l72 layoutDirection) {
        // The arguments are passed as (maxSize, placeableSize), the reverse of this method's
        // parameter order.
        return this.horizontal.a(maxSize, placeableSize, layoutDirection);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HorizontalCrossAxisAlignment)) {
            return false;
        }
        // Two instances are equal exactly when p12.h accepts their horizontal fields.
        return p12.h(this.horizontal, ((HorizontalCrossAxisAlignment) other).horizontal);
    }

    @Override
    public int hashCode() {
        return this.horizontal.hashCode();
    }

    @Override
    public String toString() {
        return "HorizontalCrossAxisAlignment(horizontal=" + this.horizontal + ')';
    }
}
