/*
 * Chooses between two stored ints. select gives 0 when count is 0, and otherwise returns preferred
 * or fallback according to its flag. For example, with count 3, preferred 8 and fallback 2, select
 * returns 8 for true and 2 for false.
 */
package unnamed;

public final class DualValueSelector {
    public final int fallback;
    public final int preferred;
    public final int count;
    public final tl1 transform;

    public DualValueSelector(int fallback, int preferred, int count, tl1 transform) {
        this.fallback = fallback;
        this.preferred = preferred;
        this.count = count;
        this.transform = transform;
    }

    public final int select(boolean usePreferred) {
        if (this.count == 0) {
            return 0;
        } else {
            return usePreferred ? this.preferred : this.fallback;
        }
    }
}
