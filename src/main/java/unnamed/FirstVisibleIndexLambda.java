/*
 * A Function1 that writes each index it receives into a shared MutableIntState. Any composable
 * reading that state sees the latest value.
 */
package unnamed;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Case 1: keeps the grid's first visible index. */
public final class FirstVisibleIndexLambda implements Function1<Integer, Unit> {
    public final int caseIndex;
    public final MutableIntState firstVisibleIndex;

    public FirstVisibleIndexLambda(MutableIntState firstVisibleIndex, int caseIndex) {
        this.firstVisibleIndex = firstVisibleIndex;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke(Integer index) {
        // The Integer is unboxed here, so a null index throws.
        this.firstVisibleIndex.setIntValue(index);
        return Unit.INSTANCE;
    }
}
