/*
 * A coroutine body that publishes a screen's top bar: each run wraps the stored title, back
 * callback and action list in a new TopBarSpec and hands it to setTopBar. It then returns Unit
 * without suspending.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Case 1: puts the screen's title, back action and actions in the app's top bar. */
public final class TopBarLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final int caseIndex;
    /**
     * Receives the spec; what happens to the top bar is up to the function the caller supplied.
     */
    public final Function1<TopBarSpec, Unit> setTopBar;
    public final String title;
    public final Function0<Unit> onBack;
    public final List<FilterAction> actions;
    public final MutableState<Boolean> nameError;
    public final Continuation<?> continuation;

    public TopBarLambda(Function1<TopBarSpec, Unit> setTopBar, String title, Function0<Unit> onBack, List<FilterAction> actions, MutableState<Boolean> nameError, Continuation<?> continuation, int caseIndex) {
        this.setTopBar = setTopBar;
        this.title = title;
        this.onBack = onBack;
        this.actions = actions;
        this.nameError = nameError;
        this.continuation = continuation;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Because the spec is rebuilt from stored values, running this again republishes the same
        // bar.
        this.setTopBar.invoke(new TopBarSpec(this.title, this.onBack, this.actions));
        return Unit.INSTANCE;
    }
}
