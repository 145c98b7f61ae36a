/*
 * A callback whose case index chooses the intent: case 0 sends an ActionIntent of type REMOVE with
 * the application, and case 2 sends DeselectAllIntent.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Case 0 removes the selection from the opened tag; case 2 (back while selecting) clears the selection. */
public final class TagLambda implements Function0<Unit> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;

    public TagLambda(CollectionSortViewModel viewModel, int caseIndex) {
        this.viewModel = viewModel;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke() {
        CollectionSortViewModel viewModel = this.viewModel;
        // Any other case index sends nothing and returns Unit.
        switch (this.caseIndex) {
            case 0:
                // The application serves as the Context here, since this lambda holds no other.
                viewModel.onIntent(new ActionIntent(ActionType.REMOVE, viewModel.getApplication()));
                break;
            case 2:
                viewModel.onIntent(DeselectAllIntent.INSTANCE);
                break;
        }
        return Unit.INSTANCE;
    }
}
