/*
 * A single callback whose mode picks the behavior for the argument it is invoked with. Mode 0 sets
 * two toggles from flag and returns a disposer, mode 2 sets a layer's alpha, and mode 3 turns a
 * permission-result map into two booleans for a callback. Any other mode, including 1, sets one
 * toggle and returns a disposer. Every throwable, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.Map;

public final class ToggleCallback implements SqlQuery {

    public final int mode;

    public final Object payload;
    public final boolean flag;

    @Override
    public final Object invoke(Object obj) {
        try {
            Unit unit = Unit.INSTANCE;
            int flagValue = this.flag ? 1 : 0;
            Object payload = this.payload;
            switch (this.mode) {
                case 0: {
                    // Both toggles receive the same value.
                    StatePair pair = (PairedState) payload;
                    EffectScope effectScope = (EffectScope) obj;
                    ((PrimaryToggle) pair.first).setChecked(flagValue != 0);
                    ((SecondaryToggle) pair.second).setChecked(flagValue != 0);
                    return new EffectDisposer(effectScope, pair, 0);
                }
                case 2: {
                    // A true flag forces alpha 1.0; otherwise the provider is called each time for
                    // the alpha, so a provider returning 0.3 gives 0.3.
                    Function0 alphaProvider = (Function0) payload;
                    ((LayerScope) obj).setAlpha(flagValue != 0 ? 1.0f : ((Number) alphaProvider.invoke()).floatValue());
                    return unit;
                }
                case 3: {
                    Function2 callback = (Function2) payload;
                    Map results = (Map) obj;
                    results.getClass();

                    int sdkInt = Build.VERSION.SDK_INT;
                    // Notifications need an explicit grant only from API level 33; below that they
                    // count as granted. A missing key gives null, which does not equal TRUE, so it
                    // counts as denied.
                    boolean notificationsGranted = sdkInt >= 33 ? CommonUtils.areEqual(results.get("android.permission.POST_NOTIFICATIONS"), Boolean.TRUE) : true;

                    boolean mediaGranted = false;
                    // A true flag skips the media checks and reports media as granted.
                    if (flagValue == 0) {
                        // From API level 34, media counts as granted with both images and video,
                        // or with user-selected access alone. For example, images true, video
                        // false and user-selected true gives true.
                        if (sdkInt >= 34) {
                            Object images = results.get("android.permission.READ_MEDIA_IMAGES");
                            Boolean granted = Boolean.TRUE;
                            if (CommonUtils.areEqual(images, granted) && CommonUtils.areEqual(results.get("android.permission.READ_MEDIA_VIDEO"), granted)
                                    || CommonUtils.areEqual(results.get("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"), granted)) {
                                mediaGranted = true;
                            }
                        } else if (sdkInt < 33) {
                            mediaGranted = CommonUtils.areEqual(results.get("android.permission.READ_EXTERNAL_STORAGE"), Boolean.TRUE);
                        } else {
                            // At API level 33 exactly, both images and video must be granted.
                            Object images = results.get("android.permission.READ_MEDIA_IMAGES");
                            Boolean granted = Boolean.TRUE;
                            if (CommonUtils.areEqual(images, granted) && CommonUtils.areEqual(results.get("android.permission.READ_MEDIA_VIDEO"), granted)) {
                                mediaGranted = true;
                            }
                        }
                    } else {
                        mediaGranted = true;
                    }
                    callback.invoke(notificationsGranted, mediaGranted);
                    return unit;
                }
                default: {
                    ToggleState toggleState = (ToggleState) payload;
                    EffectScope effectScope = (EffectScope) obj;
                    toggleState.setActive(flagValue != 0);
                    return new EffectDisposer(effectScope, toggleState, 1);
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow declares a RuntimeException return only so this line can be written as a
            // throw; the call itself throws.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * invoke casts the payload according to mode, so mode 0 needs a pair from this constructor,
     * while modes 2 and 3 need a function from the other constructor.
     */
    public ToggleCallback(StatePair pair, boolean flag, int mode) {
        this.mode = mode;
        this.payload = pair;
        this.flag = flag;
    }

    public ToggleCallback(boolean flag, FunctionBase function, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.payload = function;
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave invoke without being declared or
        // wrapped.
        throw (T) thrown;
    }
}
