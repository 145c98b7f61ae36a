/*
 * A composable lambda object that draws the selection actions bar by handing its stored icon
 * actions, menu actions and overflow-menu state to FilterScreenParts.SelectionActions.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The collection items screen's bottom bar: the selection's actions and the overflow menu. */
public final class BottomBarLambda implements Function2<Composer, Integer, Unit> {
    public final int caseIndex;
    public final List<IconAction> iconActions;
    public final List<FilterAction> menuActions;
    /**
     * The same MutableState object is passed on, not a copy, so its creator and SelectionActions
     * share one open/closed flag.
     */
    public final MutableState<Boolean> moreMenu;

    public BottomBarLambda(List<IconAction> iconActions, List<FilterAction> menuActions, MutableState<Boolean> moreMenu, int caseIndex) {
        this.caseIndex = caseIndex;
        this.iconActions = iconActions;
        this.menuActions = menuActions;
        this.moreMenu = moreMenu;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The changed argument is dropped, and 0 is passed in its place.
        FilterScreenParts.SelectionActions(this.iconActions, this.menuActions, this.moreMenu, composer, 0);
        return Unit.INSTANCE;
    }
}
