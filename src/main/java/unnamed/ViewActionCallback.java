/*
 * Runs one of four actions on an ActionModeHost, chosen by kind: run a callback on the view's
 * thread, invalidate the action mode, invalidate its content rect, or refresh the host controller.
 * Kinds 1 and 2 do nothing while host.actionMode is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;

public final class ViewActionCallback implements SqlQuery {
    public final int kind;
    public final ActionModeHost host;

    public ViewActionCallback(ActionModeHost host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ActionModeHost host = this.host;
        switch (kind) {
            case 0:
                Callback callback = (Callback) obj;
                View view = host.view;
                Handler handler = view.getHandler();
                // run directly when already on the view's thread, otherwise post to it
                if ((handler != null ? handler.getLooper() : null) == Looper.myLooper()) {
                    callback.invoke();
                } else {
                    Handler handler2 = view.getHandler();
                    if (handler2 != null) {
                        handler2.post(new CallbackRunnable(2, callback));
                    }
                }
                return unit;
            case 1:
                ActionMode actionMode = host.actionMode;
                if (actionMode != null) {
                    actionMode.invalidate();
                }
                return unit;
            case 2:
                ActionMode actionMode2 = host.actionMode;
                if (actionMode2 != null) {
                    actionMode2.invalidateContentRect();
                }
                return unit;
            default:
                // The default covers kind 3 and any other value. It refreshes the controller and
                // returns a HostAction built with 3 and the host instead of Unit.
                EffectScope scope = (EffectScope) obj;
                host.controller.refresh();
                return new HostAction(3, host);
        }
    }
}
