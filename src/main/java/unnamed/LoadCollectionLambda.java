/*
 * When run, the collection effect sends the view model a reset intent built from the stored
 * cluster item and returns Unit without ever suspending.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Case 2, the effect keyed on the opened collection: the view model loads it. */
public final class LoadCollectionLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;
    public final ClusterItem builder;
    public final Continuation<?> continuation;

    public LoadCollectionLambda(CollectionSortViewModel viewModel, ClusterItem builder, Continuation<?> continuation, int caseIndex) {
        this.viewModel = viewModel;
        this.builder = builder;
        this.continuation = continuation;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // A new ResetIntent wraps the builder on each run, so each time the effect runs, another
        // reset reaches the view model.
        this.viewModel.onIntent(new ResetIntent(this.builder));
        return Unit.INSTANCE;
    }
}
