package unnamed;

/**
 * Reads its state from the owner. It stores nothing of its own.
 */
public final class ChildStateHolder extends StateHolderBase {
    public final OwnerState owner;

    public ChildStateHolder(OwnerState owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final FocusRect getState() {
        return this.owner.current;
    }

    /**
     * The cast throws ClassCastException for any record that is not a ChildFocusRect.
     */
    @Override
    public final void setState(FocusRect taskState) {
        // Only verifies the record's type; nothing is stored
        ChildFocusRect record = (ChildFocusRect)taskState;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity equality, with the identity hash below, keeps a holder findable in a set or map
        // whatever its owner's state is.
        return other == this;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this);
    }
}
