package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Case 12: does nothing, so a click on the bottom bar is consumed instead of reaching the grid below. */
public final class NoOpLambda implements Function0<Unit> {
    public final int caseIndex;

    public NoOpLambda(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
