/*
 * Turns a one-argument callback into intents for CollectionsViewModel. Kind 0 casts the argument
 * to Builder and wraps it in a MediaAction; any other kind unboxes it as a Boolean into a
 * ToggleAction. Both paths return e05.a.
 */
package unnamed;

public final class ActionForwarder implements tl1 {

    public ActionForwarder(CollectionsViewModel target, int kind) {
        this.kind=kind;
        this.target=target;
    }

    @Override
    public final Object b(Object obj) {
        int kind = this.kind;
        e05 result = e05.a;

        switch (kind) {
            case 0:
                Builder builder = (Builder)obj;
                target.onIntent(new MediaAction(builder));
                return result;

            default:
                boolean flag = ((Boolean) obj).booleanValue();
                target.onIntent(new ToggleAction(flag));
                return result;
        }
    }

    public final int kind;
    public final CollectionsViewModel target;
}
