/*
 * Wraps one dispatch to CollectionSortViewModel as a Function0, so it can be passed wherever a
 * Kotlin () -> Unit is expected. Each invoke sends a COPY ActionIntent that carries the held
 * context.
 */
package unnamed;

import android.content.Context;

import androidx.compose.ui.platform.Clipboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Copy to clipboard: the view model puts the selected image's content URI on the system clipboard. */
public final class CopyToClipboardLambda implements Function0<Unit> {
    public final int caseIndex;
    public final CollectionSortViewModel viewModel;
    public final Clipboard clipboard;
    public final Context context;

    public CopyToClipboardLambda(CollectionSortViewModel viewModel, Clipboard clipboard, Context context, int caseIndex) {
        this.viewModel = viewModel;
        this.clipboard = clipboard;
        this.context = context;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke() {
        // Each call builds a new ActionIntent, and the copying itself happens in onIntent.
        this.viewModel.onIntent(new ActionIntent(ActionType.COPY, this.context));
        return Unit.INSTANCE;
    }
}
