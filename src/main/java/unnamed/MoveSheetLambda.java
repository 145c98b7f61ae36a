/*
 * Shows the move sheet inside an animated-visibility block. invoke ignores the scope and the
 * received changed value. It passes the captured targets, view model and both visibility states
 * straight to FilterScreenParts.MoveSheet, with 0 as the last argument.
 */
package unnamed;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** The collection items screen's move sheet. */
public final class MoveSheetLambda implements Function3<AnimatedVisibilityScope, Composer, Integer, Unit> {
    /**
     * The element type is unchecked here; the captured list is handed on as it is.
     */
    public final List<?> targets;
    public final CollectionSortViewModel vm;
    public final MutableState<Boolean> moveVisible;
    public final MutableState<Boolean> createVisible;

    public MoveSheetLambda(List<?> targets, CollectionSortViewModel vm, MutableState<Boolean> moveVisible, MutableState<Boolean> createVisible) {
        this.targets = targets;
        this.vm = vm;
        this.moveVisible = moveVisible;
        this.createVisible = createVisible;
    }

    @Override
    public Unit invoke(AnimatedVisibilityScope scope, Composer composer, Integer changed) {
        FilterScreenParts.MoveSheet(this.targets, this.vm, this.moveVisible, this.createVisible, composer, 0);
        return Unit.INSTANCE;
    }
}
