package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A pick in one of the screen's dialogs or sheets (cases 0-4: sends it to the view model, then hides the dialog or sheet
 * whose visibility the state holds), or a click on a grid item (case 6: the state holds the screen's state).
 */
public final class PickLambda implements Function1<Object, Unit> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;
    public final State<?> state;

    public PickLambda(CollectionSortViewModel viewModel, State<?> state, int caseIndex) {
        this.viewModel = viewModel;
        this.state = state;
        this.caseIndex = caseIndex;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Unit invoke(Object arg) {
        CollectionSortViewModel viewModel = this.viewModel;
        switch (this.caseIndex) {
            case 0:
                // The selection moves into the named new collection.
                viewModel.onIntent(new LoadingIntent((String) arg));
                ((MutableState<Boolean>) this.state).setValue(Boolean.FALSE);
                break;
            case 1:
                viewModel.onIntent(new AddIntent((String) arg));
                ((MutableState<Boolean>) this.state).setValue(Boolean.FALSE);
                break;
            case 2:
                viewModel.onIntent(new SortIntent((SortOrder) arg));
                ((MutableState<Boolean>) this.state).setValue(Boolean.FALSE);
                break;
            case 3:
                // null is "All": no media type filter.
                viewModel.onIntent(new MediaTypeIntent((MediaType) arg));
                ((MutableState<Boolean>) this.state).setValue(Boolean.FALSE);
                break;
            case 4:
                // null includes duplicates, true shows only them, false leaves them out.
                viewModel.onIntent(new FlagIntent((Boolean) arg));
                ((MutableState<Boolean>) this.state).setValue(Boolean.FALSE);
                break;
            case 6: {
                MediaItem item = (MediaItem) arg;
                ResultHolder holder = ((State<ResultHolder>) this.state).getValue();
                // While selecting, a click toggles the item; otherwise it opens the item in the viewer.
                if (holder.getSelection().isSelectionMode()) {
                    viewModel.onIntent(new SelectIntent(item.getId()));
                } else {
                    viewModel.onIntent(new TagIntent(item));
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
