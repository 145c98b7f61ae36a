/*
 * Serves as MainActivity's root Compose content: each call renders AppRoot with the content
 * currently in sharedContent and the splash keep-on-screen condition, passing the composer
 * through.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.zenmero.smartscan.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** MainActivity's root content: the app's theme and screens (AppRoot), given the shared content and the splash state. */
public final class ComposeContentFactory implements Function2<Composer, Integer, Unit> {
    public final int kind;
    public final LongHolder sharedContent;
    public final MainActivity activity;
    public final KeepOnScreenState condition;

    public ComposeContentFactory(LongHolder sharedContent, MainActivity activity, KeepOnScreenState condition, int kind) {
        this.kind = kind;
        this.sharedContent = sharedContent;
        this.activity = activity;
        this.condition = condition;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // sharedContent.content is read on every call, so a recomposition sees what the holder
        // holds at that moment. The incoming changed mask is replaced by 0.
        AppRootKt.AppRoot(this.sharedContent.content, this.condition, composer, 0);
        return Unit.INSTANCE;
    }
}
