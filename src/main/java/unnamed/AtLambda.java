package unnamed;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Case 1: keeps the grid's first visible index. */
public final class AtLambda implements Function1<Integer, Unit> {
    public final int caseIndex;
    public final MutableIntState columnState;

    public AtLambda(MutableIntState columnState, int caseIndex) {
        this.columnState = columnState;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke(Integer firstVisibleIndex) {
        this.columnState.setIntValue(firstVisibleIndex);
        return Unit.INSTANCE;
    }
}
