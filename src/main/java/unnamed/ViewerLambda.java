/*
 * Supplies the viewer overlay as animated composable content: invoking it calls
 * FilterScreenParts.ViewerOverlay with the view model, the headerItems state and the result state.
 * It passes the caller's Composer on and returns Unit.
 */
package unnamed;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.paging.compose.LazyPagingItems;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** The collection items screen's viewer over the grid. */
public final class ViewerLambda implements Function3<AnimatedVisibilityScope, Composer, Integer, Unit> {
    public final int caseIndex;
    public final Object callbacks;
    public final CollectionSortViewModel vm;
    public final Function1 onOpen;
    public final LazyPagingItems<MediaItem> items;
    /**
     * The overlay gets its item list from this state rather than from the paging items directly.
     */
    public final MutableState<List<MediaItem>> headerItems;
    public final State<ResultHolder> state;

    public ViewerLambda(Object callbacks, CollectionSortViewModel vm, Function1 onOpen, LazyPagingItems<MediaItem> items, MutableState<List<MediaItem>> headerItems, State<ResultHolder> state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callbacks = callbacks;
        this.vm = vm;
        this.onOpen = onOpen;
        this.items = items;
        this.headerItems = headerItems;
        this.state = state;
    }

    @Override
    public Unit invoke(AnimatedVisibilityScope scope, Composer composer, Integer changed) {
        // The AnimatedVisibilityScope and the incoming changed flags are not forwarded; 0 is
        // passed as the changed flags.
        FilterScreenParts.ViewerOverlay(this.vm, this.headerItems, this.state, composer, 0);
        return Unit.INSTANCE;
    }
}
