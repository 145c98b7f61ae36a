package unnamed;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The delete action: keeps the selected items for when the system confirms, then asks the view model for the system's
 * delete request (it comes back through the view model's events, and ViewModelEventsLambda launches it).
 */
public final class DeleteLambda implements Function0<Unit> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;
    public final Context context;
    public final ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult> launcher;
    public final MutableState<List<MediaItem>> deleteTargets;

    public DeleteLambda(CollectionSortViewModel viewModel, Context context, ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult> launcher, MutableState<List<MediaItem>> deleteTargets, int caseIndex) {
        this.viewModel = viewModel;
        this.context = context;
        this.launcher = launcher;
        this.deleteTargets = deleteTargets;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke() {
        CollectionSortViewModel viewModel = this.viewModel;
        this.deleteTargets.setValue(viewModel.selectedItems());
        viewModel.onIntent(new ContextIntent(this.context));
        return Unit.INSTANCE;
    }
}
