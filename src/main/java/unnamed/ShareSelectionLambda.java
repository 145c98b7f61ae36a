/*
 * A no-argument callback that, each time it runs, sends the view model an ActionIntent of type
 * SHARE carrying the Context captured at construction.
 */
package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Case 10: shares the selection. */
public final class ShareSelectionLambda implements Function0<Unit> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;
    /**
     * Kept from construction and sent with every share intent this lambda makes.
     */
    public final Context context;

    public ShareSelectionLambda(CollectionSortViewModel viewModel, Context context, int caseIndex) {
        this.viewModel = viewModel;
        this.context = context;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke() {
        this.viewModel.onIntent(new ActionIntent(ActionType.SHARE, this.context));
        return Unit.INSTANCE;
    }
}
