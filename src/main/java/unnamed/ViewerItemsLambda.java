/*
 * A coroutine body that keeps headerItems in step with focus. When the result state has a focused
 * item, it copies in the paging list's loaded items; otherwise it sets headerItems to null.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.paging.compose.LazyPagingItems;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Case 0: while an item is focused, the header (the viewer) gets the loaded items; without one it is cleared. */
public final class ViewerItemsLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final int caseIndex;
    public final LazyPagingItems<MediaItem> items;
    public final State<ResultHolder> state;
    public final MutableState<List<MediaItem>> headerItems;
    public final Continuation<?> continuation;

    public ViewerItemsLambda(LazyPagingItems<MediaItem> items, State<ResultHolder> state, MutableState<List<MediaItem>> headerItems, Continuation<?> continuation, int caseIndex) {
        this.items = items;
        this.state = state;
        this.headerItems = headerItems;
        this.continuation = continuation;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // The focus is read once per run, so later changes show only after another run.
        if (this.state.getValue().getFocusedItem() != null) {
            // The snapshot holds only the items loaded so far, without placeholders, so pages not
            // yet loaded are absent.
            this.headerItems.setValue(this.items.getItemSnapshotList().getItems());
        } else {
            // Null, not an empty list, stands for no focused item.
            this.headerItems.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
