/*
 * Composable column body that emits one row per string in items. Each row has the fixed
 * itemHeight, the theme's extra-large shape as clip, a surfaceContainerHighest background, a click
 * handler and 12 of start padding. It holds onSurface text weighted to fill the width, followed by
 * an icon button. Clicking the row runs onClick with the item, and pressing the icon button runs
 * onLongClick with it, both through ItemAction objects remembered in the composer.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.ShapesKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.TextStyle;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ListItemsContent implements Function3 {

    public final float itemHeight;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final List items;

    public ListItemsContent(List items, float itemHeight, Function1 onClick, Function1 onLongClick) {
        this.items = items;
        this.itemHeight = itemHeight;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope scope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        // The third argument carries the composer's change flags for this call.
        int intValue = (Integer) obj3;
        scope.getClass();
        // When this returns false, the group is skipped through composer.skipToGroupEnd() and no rows are
        // emitted.
        if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
            // Elements are cast to String as the loop reads them, so any other element type throws
            // ClassCastException.
            for (String item : (List<String>) this.items) {
                // Height is applied before clip, so the extra-large shape clips the row at its
                // fixed height.
                Modifier sizedModifier = ClipKt.clip(HeightModifier.of(Modifier.Companion, this.itemHeight), ((Shapes) composer.consume(ShapesKt.getLocalShapes())).getExtraLarge());
                CompositionLocal colorsLocal = ColorSchemeKt.getLocalColorScheme();
                Modifier backgroundModifier = BackgroundModifier.of(sizedModifier, SchemeColors.surfaceContainerHighest((ColorScheme) composer.consume(colorsLocal)));
                Function1 onClick = this.onClick;
                // The non-short-circuit | makes both changed calls run on every pass, keeping the
                // composer's slots for onClick and item in step.
                boolean changed = composer.changed(onClick) | composer.changed(item);
                Object clickAction = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                // A new ItemAction is made when the callback or the item changed, or when nothing
                // was remembered yet; otherwise the remembered one is reused across
                // recompositions.
                if (changed || clickAction == empty) {
                    clickAction = new ItemAction(onClick, item, 1);
                    composer.updateRememberedValue(clickAction);
                }
                // Padding comes after clickable, so the 12 units of start padding lie inside the
                // clickable area.
                Modifier rowModifier = PaddingModifier.start(ClickableModifier.of(backgroundModifier, (Function0) clickAction), 12.0f);
                MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composer, 48);
                int compositeKey = composer.getCompoundKeyHash();
                CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, rowModifier);
                Function0 nodeFactory = NodeSetters.CONSTRUCTOR;
                // Everything up to endNode, including the text and the icon button, becomes a
                // child of this row node.
                composer.startReusableNode();
                // While inserting, the row node is created from nodeFactory; otherwise
                // composer.useNode() is called.
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                // The measure policy, locals, key hash and modifier are written to the node
                // whether it was just created or reused.
                Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, rowPolicy);
                Updater.set(NodeSetters.SET_LOCAL_MAP, composer, locals);
                Updater.set(NodeSetters.SET_KEY_HASH, composer, compositeKey);
                Updater.set(NodeSetters.SET_MODIFIER, composer, materializedModifier);
                long color = SchemeColors.onSurface((ColorScheme) composer.consume(colorsLocal));
                TextStyle textStyle = ((Typography) composer.consume(TypographyKt.getLocalTypography())).getBodyLarge();
                // The weight-1 layout element lets the text take the width the icon button leaves.
                EllipsizedText.render(item, new LayoutWeightElement(1.0f, false), color, 1, textStyle, composer, 0);
                Function1 onLongClick = this.onLongClick;
                boolean longClickChanged = composer.changed(onLongClick) | composer.changed(item);
                Object longClickAction = composer.rememberedValue();
                if (longClickChanged || longClickAction == empty) {
                    longClickAction = new ItemAction(onLongClick, item, 2);
                    composer.updateRememberedValue(longClickAction);
                }
                // The long-click action is passed as the icon button's own press handler.
                IconButtonKt.IconButton((Function0) longClickAction, null, false, null, null, ItemListIcons.actionIcon, composer, 196608, 30);
                composer.endNode();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
