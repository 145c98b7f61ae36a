/*
 * A coroutine body that hands the view model, Context and activity result launcher to
 * FilterScreenEffects.collectEvents and returns what that call returns. The coroutine therefore
 * lasts as long as that collection runs.
 */
package unnamed;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.paging.compose.LazyPagingItems;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Case 2: for as long as the screen stays, launches the view model's delete requests and shows its messages. */
public final class ViewModelEventsLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;
    public final LazyPagingItems<MediaItem> items;
    public final LazyPagingItems<MediaItem> alternateItems;
    public final Context context;
    /**
     * Starts IntentSenderRequest prompts and delivers their ActivityResult; collectEvents receives
     * it so it can launch such requests from the screen.
     */
    public final ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult> launcher;
    public final Continuation<?> continuation;

    public ViewModelEventsLambda(CollectionSortViewModel viewModel, LazyPagingItems<MediaItem> items, LazyPagingItems<MediaItem> alternateItems, Context context, ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult> launcher, Continuation<?> continuation, int caseIndex) {
        this.viewModel = viewModel;
        this.items = items;
        this.alternateItems = alternateItems;
        this.context = context;
        this.launcher = launcher;
        this.continuation = continuation;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Passing completion through lets collectEvents suspend this coroutine; its result, or the
        // coroutine suspension marker, is returned unchanged.
        return FilterScreenEffects.collectEvents(this.viewModel, this.context, this.launcher, completion);
    }
}
