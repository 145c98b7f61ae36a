/*
 * Renders one row of a lazy suggestion list: the item at the given index, with a leading icon.
 * When the item starts with the query, ignoring case, that leading part is drawn in the theme's
 * primary color. The row node is built directly through the composer. Clicking the row invokes
 * onAction through a remembered SuggestionClick, which is rebuilt only when the action or the
 * styled text changes. Group start and end calls must stay balanced in every branch, because the
 * composer tracks groups by position.
 */
package unnamed;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SpanStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class SuggestionItem implements Function4 {

    public final List items;
    public final Function1 onAction;
    public final String query;

    public SuggestionItem(List items, Function1 onAction, String query) {
        this.items = items;
        this.onAction = onAction;
        this.query = query;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue2 = ((Number) obj4).intValue();
        int dirty;
        // Bits 1-2 of the incoming flags describe the scope argument. If the caller left them
        // clear, changed() fills them with 4 (changed) or 2 (same). Bits 4-5 are filled the same
        // way for the index, with 32 or 16.
        if ((intValue2 & 6) == 0) {
            dirty = (composer.changed(itemScope) ? 4 : 2) | intValue2;
        } else {
            dirty = intValue2;
        }
        if ((intValue2 & 48) == 0) {
            dirty |= composer.changed(intValue) ? 32 : 16;
        }
        // The body runs unless the masked flags equal exactly 146, that is 2 and 16 for both
        // arguments unchanged, plus 128, with bit 0 clear. For example, flags of 18 give 18 !=
        // 146, so the body runs.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            // An index outside items throws IndexOutOfBoundsException.
            String text = (String) this.items.get(intValue);

            composer.startReplaceableGroup(-889255956);
            Modifier fillWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(SpacedArrangement.of(8.0f), Alignment.Companion.getCenterVertically(), composer, 54);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, fillWidth);
            Function0 constructor = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();

            // While inserting, a new node is created from the constructor; on recomposition the
            // existing node is reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }

            Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, rowMeasurePolicy);
            Updater.set(NodeSetters.SET_LOCAL_MAP, composer, localMap);
            Updater.set(NodeSetters.SET_KEY_HASH, composer, keyHash);
            Updater.set(NodeSetters.SET_MODIFIER, composer, modifier);
            ImageVector icon = IconSet.itemIcon();
            CompositionLocal colorsLocal = ColorSchemeKt.getLocalColorScheme();
            IconView.render(icon, null, null, SchemeColors.onSurfaceVariant((ColorScheme) composer.consume(colorsLocal)), composer, 48, 4);

            composer.startReplaceableGroup(1307329125);
            AnnotatedString.Builder builder = new AnnotatedString.Builder();
            String query = this.query;
            AnnotatedString.Builder textBuffer = builder;
            // An empty query skips matching and appends the text unstyled, inside its own keyed
            // group so the composer can tell this branch from the others.
            if (query.length() == 0) {
                composer.startReplaceableGroup(648683526);
                composer.endReplaceableGroup();
                textBuffer.append(text);
            } else {
                composer.startReplaceableGroup(648772744);
                // Lower-cases both strings in Locale.ROOT so the match does not depend on the
                // device locale.
                Locale locale = Locale.ROOT;
                String lowerText = text.toLowerCase(locale);
                String lowerQuery = query.toLowerCase(locale);
                if (StringUtils.startsWith(lowerText, lowerQuery, false)) {
                    composer.startReplaceableGroup(648949413);

                    // Highlights the leading part of the text that matches the query.
                    int min = lowerQuery.length();
                    int i = text.length();
                    // The length is measured on the lower-cased query but used to cut the original
                    // text, so it is clamped to text.length() to keep substring in range. For
                    // example, query "ap" on "Apple" gives min 2: "Ap" is highlighted and "ple" is
                    // appended plain.
                    if (min > i) min = i;

                    SpanStyle format = TextSpans.colored(SchemeColors.primary((ColorScheme) composer.consume(colorsLocal)));
                    // pop in finally closes the pushed style even if append throws, so the style
                    // covers only the matched prefix.
                    int rangeIndex = builder.pushStyle(format);
                    AnnotatedString.Builder appended;
                    try {
                        appended = textBuffer.append((CharSequence) text.substring(0, min));
                    } finally {
                        builder.pop(rangeIndex);
                    }

                    // Appends the rest of the text unstyled; this is skipped when the whole text
                    // matched, as with query "apple" on "Apple".
                    if (min < text.length()) {
                        appended.append(text.substring(min));
                    }

                    composer.endReplaceableGroup();
                } else {
                    composer.startReplaceableGroup(649417854);
                    composer.endReplaceableGroup();
                    textBuffer.append(text);
                }
                composer.endReplaceableGroup();
            }
            AnnotatedString selectedString = builder.toAnnotatedString();
            composer.endReplaceableGroup();
            Function1 action = this.onAction;

            // The non-short-circuit | evaluates both changed() calls on every composition.
            boolean changed = composer.changed(action) | composer.changed(selectedString);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == ComposerSentinels.EMPTY) {
                remembered = new SuggestionClick(action, selectedString);
                composer.updateRememberedValue(remembered);
            }
            // Passes the remembered click handler and a composable lambda that draws
            // selectedString to the menu item.
            MenuItems.menuItem((Function0) remembered, null, false, null, null, null, CommonUtils.composableLambda(42559785, new AnnotatedTextContent(0, selectedString), composer), composer, 805306368, 510);
            composer.endNode();
            composer.endReplaceableGroup();
        } else {
            // Skipping leaves the previously emitted row unchanged.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
