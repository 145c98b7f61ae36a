/*
 * A long click sends the view model one or two intents, in a fixed order: a selection-mode intent
 * only when the current UI state shows selection mode is off, then a select intent for the clicked
 * item.
 */
package unnamed;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Case 14, a long click on a grid item: starts selecting when not selecting yet, and toggles the item. */
public final class ItemLongClickLambda implements Function1<MediaItem, Unit> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;
    public final MutableIntState firstVisibleIndex;

    public ItemLongClickLambda(CollectionSortViewModel viewModel, MutableIntState firstVisibleIndex, int caseIndex) {
        this.viewModel = viewModel;
        this.firstVisibleIndex = firstVisibleIndex;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke(MediaItem item) {
        CollectionSortViewModel viewModel = this.viewModel;
        // The mode is read from the flow's current value at the moment of the click.
        if (!viewModel.getUiStateFlow().getValue().getSelection().isSelectionMode()) {
            viewModel.onIntent(SelectionModeIntent.INSTANCE);
        }
        // This is sent on every long click, after any mode switch, and carries only the item's id.
        viewModel.onIntent(new SelectIntent(item.getId()));
        return Unit.INSTANCE;
    }
}
