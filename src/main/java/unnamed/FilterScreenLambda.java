/*
 * Holds every argument of one FilterScreen.MediaFilterScreen call and, when invoked with a
 * composer, calls MediaFilterScreen again with those same values. Each field is final, so every
 * invocation repeats the same call with the same arguments.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.StateFlow;

/** Composes FilterScreen.MediaFilterScreen again with the same arguments (its restart lambda). */
public final class FilterScreenLambda implements Function2<Composer, Integer, Unit> {
    public final StateFlow<Integer> columnCountFlow;
    public final ClusterItem builder;
    public final Function1 setTopBar;
    public final Function1 onOpen;
    public final Function0 callback;
    public final Object filterCallbacks;
    public final CollectionSortViewModel viewModel;
    /**
     * This is the changed mask of the call being repeated. Invoke ORs 1 into it and does not use
     * the flags it is handed.
     */
    public final int changed;
    public final int caseIndex;

    /**
     * Stores the arguments as given, with no copying or checks.
     */
    public FilterScreenLambda(StateFlow<Integer> columnCountFlow, ClusterItem builder, Function1 setTopBar, Function1 onOpen, Function0 callback, Object filterCallbacks, CollectionSortViewModel viewModel, int changed, int caseIndex) {
        this.columnCountFlow = columnCountFlow;
        this.builder = builder;
        this.setTopBar = setTopBar;
        this.onOpen = onOpen;
        this.callback = callback;
        this.filterCallbacks = filterCallbacks;
        this.viewModel = viewModel;
        this.changed = changed;
        this.caseIndex = caseIndex;
    }

    @Override
    public Unit invoke(Composer composer, Integer flags) {
        // The incoming flags are ignored. The stored mask, with its lowest bit set, goes through
        // updateChangedFlags, so each re-run starts from the same mask as the first.
        FilterScreen.MediaFilterScreen(columnCountFlow, builder, setTopBar, onOpen, callback, filterCallbacks, viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
