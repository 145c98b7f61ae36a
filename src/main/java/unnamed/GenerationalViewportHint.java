/*
 * Pairs an int generation id with a required ViewportHint as a value object. Two instances are
 * equal only when both the id and the hint are equal, and the hash is built from the same two
 * fields.
 */
package unnamed;

import java.util.Objects;

public final class GenerationalViewportHint {

    public final int generationId;
    public final ViewportHint hint;

    public GenerationalViewportHint(int generationId, ViewportHint viewportHint) {
        // Rejecting a null hint here is what lets hashCode call hint.hashCode() without a null
        // check.
        Objects.requireNonNull(viewportHint, "viewportHint");
        this.generationId = generationId;
        this.hint = viewportHint;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof GenerationalViewportHint)) {
            return false;
        }
        GenerationalViewportHint thatHint = (GenerationalViewportHint) that;
        return this.generationId == thatHint.generationId &&
                Objects.equals(this.hint, thatHint.hint);
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(generationId);
        // For example, with generationId 2 the hash is 31 * 2 + hint.hashCode(), which is 62 plus
        // the hint's hash.
        result = 31 * result + (hint.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "GenerationalViewportHint(generationId=" + generationId + ", hint=" + hint + ")";
    }
}
