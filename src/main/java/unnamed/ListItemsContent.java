package unnamed;

import java.util.List;

/**
 * Emits one clickable row per item, each with its text and a long-click icon action.
 */
public final class ListItemsContent implements im1 {

    public final float itemHeight;
    public final tl1 onClick;
    public final tl1 onLongClick;
    public final List items;

    public ListItemsContent(List items, float itemHeight, tl1 onClick, tl1 onLongClick) {
        this.items = items;
        this.itemHeight = itemHeight;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object f(Object obj, Object obj2, Object obj3) {
        ai1 scope = (ai1) obj;
        bn1 composer = (bn1) obj2;
        int intValue = (Integer) obj3;
        scope.getClass();
        // When this returns false, the group is skipped through composer.V() and no rows are
        // emitted.
        if (composer.S(intValue & 1, (intValue & 17) != 16)) {
            // Elements are read as String, so any other element type throws ClassCastException.
            for (String item : (List<String>) this.items) {
                du2 sizedModifier = c95.t(c94.p(au2.i, this.itemHeight, 1), ((y64) composer.j(z64.a)).e);
                qe4 colorsLocal = hb0.a;
                du2 backgroundModifier = hm.P(sizedModifier, ((fb0) composer.j(colorsLocal)).G, o12.A);
                tl1 onClick = this.onClick;
                // The remembered ItemAction is rebuilt only when onClick or item changed or the
                // slot is empty, so its identity stays stable otherwise.
                boolean changed = composer.f(onClick) | composer.f(item);
                Object clickAction = composer.P();
                fr3 empty = nf0.a;
                if (changed || clickAction == empty) {
                    clickAction = new ItemAction(onClick, item, 1);
                    composer.k0(clickAction);
                }
                du2 rowModifier = hm.g0(i3.s(backgroundModifier, false, null, (rl1) clickAction, 15), 12.0f, 0.0f, 0.0f, 0.0f, 14);
                hv3 rowPolicy = gv3.a(vj.a, z51.t, composer, 48);
                int compositeKey = Long.hashCode(composer.T);
                wd3 locals = composer.l();
                du2 materializedModifier = hy4.J(composer, rowModifier);
                hf0.b.getClass();
                lg0 nodeFactory = gf0.b;
                composer.e0();
                // While inserting, the row node is created from nodeFactory; otherwise
                // composer.n0() is called.
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.n0();
                }
                vr4.g(gf0.f, composer, rowPolicy);
                vr4.g(gf0.e, composer, locals);
                Integer keyValue = Integer.valueOf(compositeKey);
                vr4.g(gf0.g, composer, keyValue);
                vr4.e(composer, gf0.h);
                vr4.g(gf0.d, composer, materializedModifier);
                long color = ((fb0) composer.j(colorsLocal)).q;
                rr4 textStyle = ((ry4) composer.j(ty4.a)).j;
                vq4.b(item, new t82(1.0f, false), color, 0L, null, 0L, null, 0L, 2, false, 1, 0, textStyle, composer, 0, 24960, 110584);
                tl1 onLongClick = this.onLongClick;
                boolean longClickChanged = composer.f(onLongClick) | composer.f(item);
                // Same remember pattern as the click action, keyed on onLongClick and item.
                Object longClickAction = composer.P();
                if (longClickChanged || longClickAction == empty) {
                    longClickAction = new ItemAction(onLongClick, item, 2);
                    composer.k0(longClickAction);
                }
                hm.I((rl1) longClickAction, null, false, null, null, ItemListIcons.actionIcon, composer, 1572864, 62);
                composer.p(true);
            }
        } else {
            composer.V();
        }
        return e05.a;
    }
}
