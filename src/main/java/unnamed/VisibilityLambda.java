package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Opens or dismisses one of the collection items screen's sheets, dialogs or menus by its visibility state. */
public final class VisibilityLambda implements Function0<Unit> {
    public final int caseIndex;
    public final MutableState<Boolean> visibleState;

    public VisibilityLambda(MutableState<Boolean> visibleState, int caseIndex) {
        this.visibleState = visibleState;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Unit invoke() {
        switch (this.caseIndex) {
            // Opens the sort sheet, media type sheet, duplicates sheet, add-tag dialog, move sheet or more menu.
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                this.visibleState.setValue(Boolean.TRUE);
                break;
            // Dismisses the create-collection dialog, add-tag dialog, sort sheet, media type sheet or duplicates sheet.
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                this.visibleState.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
