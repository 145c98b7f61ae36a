/*
 * Turns the activity result of the system delete request into a database removal. It reads the
 * list that DeleteLambda stored in the shared MutableState and hands it to the view model in an
 * AllIntent.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.compose.runtime.MutableState;
import androidx.paging.compose.LazyPagingItems;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Case 2, the delete request's result: once the system deleted the kept items, they leave the database too. */
public final class DeleteResultLambda implements Function1<ActivityResult, Unit> {
    public final int caseIndex;
    public final LazyPagingItems<MediaItem> items;
    public final CollectionSortViewModel viewModel;
    public final MutableState<List<MediaItem>> deleteTargets;

    public DeleteResultLambda(int caseIndex, LazyPagingItems<MediaItem> items, CollectionSortViewModel viewModel, MutableState<List<MediaItem>> deleteTargets) {
        this.caseIndex = caseIndex;
        this.items = items;
        this.viewModel = viewModel;
        this.deleteTargets = deleteTargets;
    }

    @Override
    public final Unit invoke(ActivityResult result) {
        // Any other result code, a declined confirmation included, sends nothing, and the stored
        // list stays as it was.
        if (result.getResultCode() == Activity.RESULT_OK) {
            List<MediaItem> targets = this.deleteTargets.getValue();
            // A state that is still null, before any delete was started, becomes an empty list
            // instead.
            this.viewModel.onIntent(new AllIntent(targets != null ? targets : CollectionsKt.<MediaItem>emptyList()));
        }
        return Unit.INSTANCE;
    }
}
