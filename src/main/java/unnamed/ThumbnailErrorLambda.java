package unnamed;

import coil3.compose.AsyncImagePainter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Case 2: a grid thumbnail failed to load; MediaErrorHandler re-syncs its media when the file is gone. */
public final class ThumbnailErrorLambda implements Function1<AsyncImagePainter.State.Error, Unit> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;

    public ThumbnailErrorLambda(CollectionSortViewModel viewModel, int caseIndex) {
        this.viewModel = viewModel;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke(AsyncImagePainter.State.Error error) {
        return MediaErrorHandler.handle(error, this.viewModel);
    }
}
