/*
 * Supplies the selection toolbar as composable content: invoking it calls
 * FilterScreenParts.SelectionToolbar with the stored view model and result state, and passes the
 * caller's Composer on.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The collection items screen's selection toolbar: count, select all and cancel. */
public final class SelectionToolbarLambda implements Function2<Composer, Integer, Unit> {
    public final int caseIndex;
    public final CollectionSortViewModel vm;
    public final State<ResultHolder> state;

    public SelectionToolbarLambda(CollectionSortViewModel vm, State<ResultHolder> state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.vm = vm;
        this.state = state;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The incoming changed flags are not forwarded; 0 is passed in their place.
        FilterScreenParts.SelectionToolbar(this.vm, this.state, composer, 0);
        return Unit.INSTANCE;
    }
}
