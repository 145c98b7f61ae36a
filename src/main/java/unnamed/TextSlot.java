/*
 * Supplies composable content for four slots, chosen by variant. Variant 0 draws a centered label
 * between two thin lines, or nothing when the text is null. Variant 1 draws a full-width row of
 * text with a dropdown icon, and variant 2 draws plain text in the button typography style. Any
 * other variant draws an edit or add-description string resource, chosen by whether the text is
 * blank. Each case casts the invoke arguments to its own scope, a Composer and change flags, and
 * skips its body when the flags test says nothing needs drawing. The row cases create or reuse a
 * node, then set measure policy, locals, key hash, initializer and modifier in that order.
 */
package unnamed;

import com.zenmero.smartscan.R;

public final class TextSlot implements Function3 {

    public final int variant;
    public final String text;

    public TextSlot(int variant, String text) {
        this.variant = variant;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0: {
                ButtonScope buttonScope = (ButtonScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;

                buttonScope.getClass();
                // (intValue & 17) != 16 is false only when bit 4 is set and bit 0 is clear, as
                // with 16 or 18; every case uses the same test.
                if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
                    String label = this.text;
                    // A null label draws nothing but still opens and closes a group, under a key
                    // different from the non-null branch.
                    if (label == null) {
                        composer.startReplaceableGroup(1199289565);
                        composer.endReplaceableGroup(false);
                    } else {
                        composer.startReplaceableGroup(1199289566);
                        EmptyModifier root = EmptyModifier.INSTANCE;
                        Modifier rowModifier = UiHelpers.padding(root, 0.0f, 8.0f, 1).then(Sizing.FILL_MAX_WIDTH);
                        VerticalAlignment centerVertically = Alignments.CENTER_VERTICALLY;
                        RowMeasurePolicy rowMeasurePolicy = RowPolicies.measurePolicy(Arrangements.CENTER, centerVertically, composer, 54);
                        int keyHash = Long.hashCode(composer.compositionId);
                        LocalMap localMap = composer.currentCompositionLocalScope();

                        Modifier modifier = ModifierMaterializer.materialize(composer, rowModifier);
                        ComposeNode.Companion.getClass();
                        NodeConstructor constructor = NodeSetters.CONSTRUCTOR;
                        composer.createNode();

                        // While inserting, a new node is made from the constructor; on
                        // recomposition the existing node is reused.
                        if (composer.inserting) {
                            composer.createNodeFactory(constructor);
                        } else {
                            composer.useNode();
                        }

                        Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, rowMeasurePolicy);
                        Updater.set(NodeSetters.SET_LOCAL_MAP, composer, localMap);
                        Updater.set(NodeSetters.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
                        Updater.init(composer, NodeSetters.INITIALIZER);
                        Updater.set(NodeSetters.SET_MODIFIER, composer, modifier);
                        // Each side line has weight 1 with fill, so the two lines share equally
                        // the width left after the label; each line is 0.5 tall.
                        Modifier leftLine = Sizing.height(new LayoutWeight(1.0f, true), 0.5f);
                        CompositionLocal colorsLocal = ThemeLocals.COLORS;
                        // The line color is the scheme's onSurfaceVariant at half alpha.
                        Spacers.spacer(Backgrounds.background(ColorUtils.withAlpha(0.5f, ((ColorScheme) composer.consume(colorsLocal)).onSurfaceVariant), leftLine), composer, 0);

                        SharedPreferencesWrapper style = ((Typography) composer.consume(TypographyLocals.TYPOGRAPHY)).captionStyle;
                        TextLabel.render(label, UiHelpers.padding(root, 4.0f, 0.0f, 2), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 131068);
                        Modifier rightLine = Sizing.height(new LayoutWeight(1.0f, true), 0.5f);
                        Spacers.spacer(Backgrounds.background(ColorUtils.withAlpha(0.5f, ((ColorScheme) composer.consume(colorsLocal)).onSurfaceVariant), rightLine), composer, 0);
                        composer.endReplaceableGroup(true);
                        composer.endReplaceableGroup(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;

                rowScope.getClass();
                if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
                    FillModifier fillWidth = Sizing.FILL_MAX_WIDTH;
                    VerticalAlignment centerVertically = Alignments.CENTER_VERTICALLY;
                    // The row is start-aligned, centered vertically, and takes the full width.
                    RowMeasurePolicy rowMeasurePolicy = RowPolicies.measurePolicy(Arrangements.START, centerVertically, composer, 48);
                    int keyHash = Long.hashCode(composer.compositionId);
                    LocalMap localMap = composer.currentCompositionLocalScope();

                    Modifier modifier = ModifierMaterializer.materialize(composer, fillWidth);
                    ComposeNode.Companion.getClass();
                    NodeConstructor constructor = NodeSetters.CONSTRUCTOR;
                    composer.createNode();

                    if (composer.inserting) {
                        composer.createNodeFactory(constructor);
                    } else {
                        composer.useNode();
                    }

                    Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, rowMeasurePolicy);
                    Updater.set(NodeSetters.SET_LOCAL_MAP, composer, localMap);
                    Updater.set(NodeSetters.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
                    Updater.init(composer, NodeSetters.INITIALIZER);
                    Updater.set(NodeSetters.SET_MODIFIER, composer, modifier);
                    long fontSize = TextUnits.sp(12);
                    LayoutWeight weight = new LayoutWeight(1.0f, true);
                    CompositionLocal colorsLocal = ThemeLocals.COLORS;
                    long color = ((ColorScheme) composer.consume(colorsLocal)).onSurfaceVariant;
                    // The text has weight 1, so it fills the space left by the trailing icon.
                    TextLabel.render(this.text, weight, color, fontSize, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 24576, 24960, 241640);
                    // The icon has the content description "Dropdown" and uses the same
                    // onSurfaceVariant color as the text.
                    IconView.render(UiHelpers.dropDownIcon(), "Dropdown", null, ((ColorScheme) composer.consume(colorsLocal)).onSurfaceVariant, composer, 48, 4);
                    composer.endReplaceableGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                LazyItemScope buttonContentScope = (LazyItemScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;

                buttonContentScope.getClass();
                if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
                    SharedPreferencesWrapper style = ((Typography) composer.consume(TypographyLocals.TYPOGRAPHY)).buttonStyle;
                    TextLabel.render(this.text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;

                rowScope.getClass();
                if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
                    String description = this.text;
                    int groupKey;
                    int stringId;
                    // Null or blank text, such as "  ", picks the add-description string; any
                    // other text picks the edit string. Each choice opens its own group key.
                    if (description != null && !CharSequences.isBlank(description)) {
                        groupKey = -70431198;
                        stringId = R.string.edit;
                    } else {
                        groupKey = -70432659;
                        stringId = R.string.add_description;
                    }
                    TextLabel.render(ResourceStrings.groupedString(composer, groupKey, stringId, composer, false), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
