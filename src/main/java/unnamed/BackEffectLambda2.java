package unnamed;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Case 14, a long click on a grid item: starts selecting when not selecting yet, and toggles the item. */
public final class BackEffectLambda2 implements Function1<MediaItem, Unit> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;
    public final MutableIntState columnState;

    public BackEffectLambda2(CollectionSortViewModel viewModel, MutableIntState columnState, int caseIndex) {
        this.viewModel = viewModel;
        this.columnState = columnState;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke(MediaItem item) {
        CollectionSortViewModel viewModel = this.viewModel;
        if (!viewModel.getUiStateFlow().getValue().getSelection().isSelectionMode()) {
            viewModel.onIntent(SelectionModeIntent.INSTANCE);
        }
        viewModel.onIntent(new SelectIntent(item.getId()));
        return Unit.INSTANCE;
    }
}
