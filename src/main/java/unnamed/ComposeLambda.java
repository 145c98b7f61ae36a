/*
 * Groups many small three-argument callbacks in one class, and the kind fixed at construction
 * picks which body runs. Most bodies emit UI: they take a scope, a Composer and an int flag word,
 * ask the composer through shouldRun whether to emit, call skip otherwise, and return Unit. Kinds
 * 1 to 3 are measure callbacks instead: they take a MeasureScope, a Measurable and packed
 * constraints, measure once, and return what layout or layoutWith gives back. Each kind casts its
 * arguments to fixed types, so a caller that pairs a kind with other argument types gets a
 * ClassCastException.
 */
package unnamed;

import com.zenmero.smartscan.R;

public final class ComposeLambda implements TriFunction {
    /**
     * Picks the body that invoke runs. Values 0 to 28 each have their own case, and any other
     * value, negative ones included, falls through to the default Cancel label. Because the field
     * is final, one instance always runs the same body.
     */
    public final int kind;

    public ComposeLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int kind = this.kind;
        // The empty map is passed as the map argument to layout and layoutWith in kinds 1 to 3,
        // and Unit is what every emitting body returns.
        EmptyMap emptyMap = EmptyMap.INSTANCE;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                ColorScope colorScope = (ColorScope) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                // When both bits under mask 6 are clear, the flags carry no answer for colorScope,
                // so the composer is asked: 4 is ORed in when changed reports true, else 2.
                if ((intValue & 6) == 0) {
                    intValue |= composer.changed(colorScope) ? 4 : 2;
                }
                // shouldRun receives bit 1 and whether the bits under mask 19 differ from 18.
                // Flags of 0 become 2 or 4 above, and 2 & 19 = 2 and 4 & 19 = 4 both differ from
                // 18, so the second argument is true. It is false only when bits 16 and 2 are set
                // and bit 1 is clear.
                if (composer.shouldRun(intValue & 1, (intValue & 19) != 18)) {
                    // Draws a rectangle that fills the width and is LineDefaults.thickness tall,
                    // in colorScope.color. It has padding of 0 on one axis and LineDefaults.inset
                    // on the other. The modifiers chain in the order written: padding, then full
                    // width, then height, then background.
                    BoxLayout.draw(Modifiers.background(Sizes.height(Modifiers.paddingSymmetric(UiModifier.EMPTY, 0.0f, LineDefaults.inset, 1).then(Sizes.FILL_WIDTH), LineDefaults.thickness), colorScope.color, Shapes.RECTANGLE), composer, 0);
                } else {
                    // When shouldRun returns false nothing is drawn, and skip is called in place
                    // of the body.
                    composer.skip();
                }
                return unit;
            case 1:
                MeasureScope measureScope = (MeasureScope) p1;
                Measurable measurable = (Measurable) p2;
                PackedConstraints constraints = (PackedConstraints) p3;
                // 10 is converted to whole pixels by the scope, and totalPadding covers both
                // sides. For example, if roundToPx returns 25, totalPadding is 50.
                int padding = measureScope.roundToPx(10.0f);
                int totalPadding = padding * 2;
                long packed = constraints.value;
                // The constraints go through ConstraintsUtils.offset with totalPadding as the
                // first amount and 0 as the second. The reported width then drops by totalPadding,
                // so with totalPadding 50 a measured width of 300 gives 250, and the height passes
                // through unchanged.
                MeasuredItem placed = measurable.measure(ConstraintsUtils.offset(totalPadding, 0, packed));
                int height = placed.height;
                // PaddedPlacement receives the one-side padding, the value 1 and the measured
                // item, and it is what layout is given for placing the child.
                return measureScope.layout(placed.width - totalPadding, height, emptyMap, new PaddedPlacement(padding, 1, placed));
            case 2:
                MeasureScope measureScope2 = (MeasureScope) p1;
                Measurable measurable2 = (Measurable) p2;
                PackedConstraints constraints2 = (PackedConstraints) p3;
                int padding2 = measureScope2.roundToPx(10.0f);
                int totalPadding2 = padding2 * 2;
                long packed2 = constraints2.value;
                // Mirrors kind 1 on the other axis. offset gets 0 and then totalPadding, the
                // height drops by totalPadding while the width passes through, and PaddedPlacement
                // gets 0 where kind 1 passes 1.
                MeasuredItem placed2 = measurable2.measure(ConstraintsUtils.offset(0, totalPadding2, packed2));
                int height2 = placed2.height;
                return measureScope2.layout(placed2.width, height2 - totalPadding2, emptyMap, new PaddedPlacement(padding2, 0, placed2));
            case 3:
                MeasureScope measureScope3 = (MeasureScope) p1;
                // Measures with the incoming constraints untouched and reports exactly the
                // measured size. Unlike kinds 1 and 2, it calls layoutWith, passing a LayoutRule
                // built with 4 and a PlaceItem built with 2.
                MeasuredItem placed3 = ((Measurable) p2).measure(((PackedConstraints) p3).value);
                return measureScope3.layoutWith(placed3.width, placed3.height, emptyMap, new LayoutRule(4), new PlaceItem(placed3, 2));
            case 4:
                ButtonScope scope = (ButtonScope) p1;
                Composer composer2 = (Composer) p2;
                int intValue2 = (Integer) p3;
                // getClass dereferences scope, so a null scope fails here with
                // NullPointerException. The scope is not otherwise used in this body.
                scope.getClass();
                // Button bodies never ask the composer about their scope. They pass bit 1 and
                // whether the bits under mask 17 differ from 16, so flags of 0 give true for the
                // second argument.
                if (composer2.shouldRun(1 & intValue2, (intValue2 & 17) != 16)) {
                    // A literal Create label in the primary style, which is read through
                    // composer.current with the LocalTypeStyles key.
                    Texts.show("Create", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TypeStyles) composer2.current(LocalTypeStyles.key)).primary, composer2, 6, 0, 131070);
                } else {
                    composer2.skip();
                }
                return unit;
            case 5:
                ButtonScope scope2 = (ButtonScope) p1;
                Composer composer3 = (Composer) p2;
                int intValue3 = (Integer) p3;
                scope2.getClass();
                if (composer3.shouldRun(1 & intValue3, (intValue3 & 17) != 16)) {
                    // The label comes from the confirm_action string resource, resolved through
                    // the composer, and the style is left null.
                    Texts.show(MediaUrlUtils.getString(R.string.confirm_action, composer3), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 262142);
                } else {
                    composer3.skip();
                }
                return unit;
            case 6:
                ButtonScope scope3 = (ButtonScope) p1;
                Composer composer4 = (Composer) p2;
                int intValue4 = (Integer) p3;
                scope3.getClass();
                if (composer4.shouldRun(1 & intValue4, (intValue4 & 17) != 16)) {
                    // Same as kind 5, but the label comes from the cancel_action resource.
                    Texts.show(MediaUrlUtils.getString(R.string.cancel_action, composer4), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 262142);
                } else {
                    composer4.skip();
                }
                return unit;
            case 7:
                ButtonScope scope4 = (ButtonScope) p1;
                Composer composer5 = (Composer) p2;
                int intValue5 = (Integer) p3;
                scope4.getClass();
                if (composer5.shouldRun(1 & intValue5, (intValue5 & 17) != 16)) {
                    // Same confirm_action label as kind 5.
                    Texts.show(MediaUrlUtils.getString(R.string.confirm_action, composer5), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 262142);
                } else {
                    composer5.skip();
                }
                return unit;
            case 8:
                ButtonScope scope5 = (ButtonScope) p1;
                Composer composer6 = (Composer) p2;
                int intValue6 = (Integer) p3;
                scope5.getClass();
                if (composer6.shouldRun(1 & intValue6, (intValue6 & 17) != 16)) {
                    // Same cancel_action label as kind 6.
                    Texts.show(MediaUrlUtils.getString(R.string.cancel_action, composer6), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 0, 0, 262142);
                } else {
                    composer6.skip();
                }
                return unit;
            case 9:
                ButtonScope scope6 = (ButtonScope) p1;
                Composer composer7 = (Composer) p2;
                int intValue7 = (Integer) p3;
                scope6.getClass();
                if (composer7.shouldRun(1 & intValue7, (intValue7 & 17) != 16)) {
                    // Same confirm_action label as kind 5.
                    Texts.show(MediaUrlUtils.getString(R.string.confirm_action, composer7), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 0, 0, 262142);
                } else {
                    composer7.skip();
                }
                return unit;
            case 10:
                ButtonScope scope7 = (ButtonScope) p1;
                Composer composer8 = (Composer) p2;
                int intValue8 = (Integer) p3;
                scope7.getClass();
                if (composer8.shouldRun(1 & intValue8, (intValue8 & 17) != 16)) {
                    // Same cancel_action label as kind 6.
                    Texts.show(MediaUrlUtils.getString(R.string.cancel_action, composer8), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer8, 0, 0, 262142);
                } else {
                    composer8.skip();
                }
                return unit;
            case 11:
                ButtonScope scope8 = (ButtonScope) p1;
                Composer composer9 = (Composer) p2;
                int intValue9 = (Integer) p3;
                scope8.getClass();
                if (composer9.shouldRun(1 & intValue9, (intValue9 & 17) != 16)) {
                    // A fixed support label with a literal string and a null style.
                    Texts.show("Support on Ko-fi", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262142);
                } else {
                    composer9.skip();
                }
                return unit;
            case 12:
                ButtonScope scope9 = (ButtonScope) p1;
                Composer composer10 = (Composer) p2;
                int intValue10 = (Integer) p3;
                scope9.getClass();
                if (composer10.shouldRun(1 & intValue10, (intValue10 & 17) != 16)) {
                    // The label comes from the download_model_action resource, with a null style.
                    Texts.show(MediaUrlUtils.getString(R.string.download_model_action, composer10), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer10, 0, 0, 262142);
                } else {
                    composer10.skip();
                }
                return unit;
            case 13:
                ButtonScope scope10 = (ButtonScope) p1;
                Composer composer11 = (Composer) p2;
                int intValue11 = (Integer) p3;
                scope10.getClass();
                if (composer11.shouldRun(1 & intValue11, (intValue11 & 17) != 16)) {
                    // Emits the stock delete icon before the Delete text. The icon is 16 square
                    // with padding of 4 in the third of the four paddingEach slots, and the text
                    // is set to 12 sp.
                    IconView.show(StockIcons.delete(), "Delete icon", Sizes.size(Modifiers.paddingEach(UiModifier.EMPTY, 0.0f, 0.0f, 4.0f, 0.0f, 11), 16.0f), 0L, composer11, 432, 8);
                    Texts.show("Delete", null, 0L, TextUnits.sp(12), null, 0L, null, 0L, 0, false, 0, 0, null, composer11, 24582, 0, 262126);
                } else {
                    composer11.skip();
                }
                return unit;
            case 14:
                ButtonScope scope11 = (ButtonScope) p1;
                Composer composer12 = (Composer) p2;
                int intValue12 = (Integer) p3;
                scope11.getClass();
                if (composer12.shouldRun(1 & intValue12, (intValue12 & 17) != 16)) {
                    // The built icon is kept in the static IconCache.downloadIcon. The path below
                    // is built only by a call that finds the field null, and every later call
                    // reuses that object.
                    VectorIcon icon = IconCache.downloadIcon;
                    // build the download icon once and cache it
                    if (icon == null) {
                        // Sets up a 24 by 24 viewport named Filled.Download that is filled with a
                        // solid brush of Colors.DEFAULT.
                        VectorBuilder builder = new VectorBuilder("Filled.Download", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = VectorDefaults.fillType;
                        SolidBrush brush = new SolidBrush(Colors.DEFAULT);
                        PathBuilder path = new PathBuilder(1);
                        // The first subpath is the bar: from (5,20) it goes right 14 to (19,20),
                        // up 2 to y 18, back to x 5 and down to y 20, then closes.
                        path.moveTo(5.0f, 20.0f);
                        path.relHorizontalTo(14.0f);
                        path.relVerticalTo(-2.0f);
                        path.horizontalTo(5.0f);
                        path.verticalTo(20.0f);
                        path.close();
                        // The second subpath is the arrow: from (19,9) to (15,9), up to (15,3),
                        // across to (9,3), down 6 to (9,9), out to (5,9). A relative step of (7,7)
                        // then reaches the tip at (12,16), and the path returns to (19,9).
                        path.moveTo(19.0f, 9.0f);
                        path.relHorizontalTo(-4.0f);
                        path.verticalTo(3.0f);
                        path.horizontalTo(9.0f);
                        path.relVerticalTo(6.0f);
                        path.horizontalTo(5.0f);
                        path.relLineTo(7.0f, 7.0f);
                        path.lineTo(19.0f, 9.0f);
                        path.close();
                        // Both subpaths are added to the builder together as one path filled with
                        // brush.
                        VectorBuilder.addPath(builder, path.nodes, 0, brush);
                        VectorIcon built = builder.build();
                        // The icon is stored before use, so a later call finds the field set and
                        // skips the build.
                        IconCache.downloadIcon = built;
                        icon = built;
                    }
                    IconView.show(icon, "Download icon", Sizes.size(Modifiers.paddingEach(UiModifier.EMPTY, 0.0f, 0.0f, 4.0f, 0.0f, 11), 16.0f), 0L, composer12, 432, 8);
                    Texts.show("Download", null, 0L, TextUnits.sp(12), null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 24582, 0, 262126);
                } else {
                    composer12.skip();
                }
                return unit;
            case 15:
                ButtonScope scope12 = (ButtonScope) p1;
                Composer composer13 = (Composer) p2;
                int intValue13 = (Integer) p3;
                scope12.getClass();
                if (composer13.shouldRun(1 & intValue13, (intValue13 & 17) != 16)) {
                    // Uses the same lazy build as kind 14, but caches in AppUtils.primaryIcon. Any
                    // non-null value already held in that field is drawn as is.
                    VectorIcon icon2 = AppUtils.primaryIcon;
                    // build the upload icon once and cache it
                    if (icon2 == null) {
                        VectorBuilder builder2 = new VectorBuilder("Filled.FileUpload", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType2 = VectorDefaults.fillType;
                        SolidBrush brush2 = new SolidBrush(Colors.DEFAULT);
                        PathBuilder path2 = new PathBuilder(1);
                        // The arrow comes first: (9,16) to (15,16), up to (15,10), out to (19,10),
                        // a relative step of (-7,-7) to the tip at (12,3), a relative step of
                        // (-7,7) to (5,10), then in to (9,10), and the path closes.
                        path2.moveTo(9.0f, 16.0f);
                        path2.relHorizontalTo(6.0f);
                        path2.relVerticalTo(-6.0f);
                        path2.relHorizontalTo(4.0f);
                        path2.relLineTo(-7.0f, -7.0f);
                        path2.relLineTo(-7.0f, 7.0f);
                        path2.relHorizontalTo(4.0f);
                        path2.close();
                        // Then the bar: (5,18) to (19,18), down to (19,20), back to (5,20), and
                        // the path closes.
                        path2.moveTo(5.0f, 18.0f);
                        path2.relHorizontalTo(14.0f);
                        path2.relVerticalTo(2.0f);
                        path2.lineTo(5.0f, 20.0f);
                        path2.close();
                        VectorBuilder.addPath(builder2, path2.nodes, 0, brush2);
                        VectorIcon built2 = builder2.build();
                        AppUtils.primaryIcon = built2;
                        icon2 = built2;
                    }
                    // The upload icon and the Import text use the same size, padding and 12 sp
                    // text as kinds 13 and 14.
                    IconView.show(icon2, "Import icon", Sizes.size(Modifiers.paddingEach(UiModifier.EMPTY, 0.0f, 0.0f, 4.0f, 0.0f, 11), 16.0f), 0L, composer13, 432, 8);
                    Texts.show("Import", null, 0L, TextUnits.sp(12), null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 24582, 0, 262126);
                } else {
                    composer13.skip();
                }
                return unit;
            case 16:
                ButtonScope scope13 = (ButtonScope) p1;
                Composer composer14 = (Composer) p2;
                int intValue14 = (Integer) p3;
                scope13.getClass();
                if (composer14.shouldRun(1 & intValue14, (intValue14 & 17) != 16)) {
                    // A literal Save label in the primary style, read as in kind 4.
                    Texts.show("Save", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TypeStyles) composer14.current(LocalTypeStyles.key)).primary, composer14, 6, 0, 131070);
                } else {
                    composer14.skip();
                }
                return unit;
            case 17:
                ButtonScope scope14 = (ButtonScope) p1;
                Composer composer15 = (Composer) p2;
                int intValue15 = (Integer) p3;
                scope14.getClass();
                if (composer15.shouldRun(1 & intValue15, (intValue15 & 17) != 16)) {
                    // A literal Cancel label with a null style.
                    Texts.show("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer15, 6, 0, 262142);
                } else {
                    composer15.skip();
                }
                return unit;
            case 18:
                ButtonScope scope15 = (ButtonScope) p1;
                Composer composer16 = (Composer) p2;
                int intValue16 = (Integer) p3;
                scope15.getClass();
                if (composer16.shouldRun(1 & intValue16, (intValue16 & 17) != 16)) {
                    // Same as kind 17.
                    Texts.show("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer16, 6, 0, 262142);
                } else {
                    composer16.skip();
                }
                return unit;
            case 19:
                ButtonScope scope16 = (ButtonScope) p1;
                Composer composer17 = (Composer) p2;
                int intValue17 = (Integer) p3;
                scope16.getClass();
                if (composer17.shouldRun(1 & intValue17, (intValue17 & 17) != 16)) {
                    // A literal Clear all label, using the secondary style instead of the primary
                    // one.
                    Texts.show("Clear all", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TypeStyles) composer17.current(LocalTypeStyles.key)).secondary, composer17, 6, 0, 131070);
                } else {
                    composer17.skip();
                }
                return unit;
            case 20:
                ButtonScope scope17 = (ButtonScope) p1;
                Composer composer18 = (Composer) p2;
                int intValue18 = (Integer) p3;
                scope17.getClass();
                if (composer18.shouldRun(1 & intValue18, (intValue18 & 17) != 16)) {
                    // The label comes from the cancel_action resource, as in kind 6.
                    Texts.show(MediaUrlUtils.getString(R.string.cancel_action, composer18), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 0, 0, 262142);
                } else {
                    composer18.skip();
                }
                return unit;
            case 21:
                ButtonScope scope18 = (ButtonScope) p1;
                Composer composer19 = (Composer) p2;
                int intValue19 = (Integer) p3;
                scope18.getClass();
                if (composer19.shouldRun(1 & intValue19, (intValue19 & 17) != 16)) {
                    // The label comes from the confirm_action resource, as in kind 5.
                    Texts.show(MediaUrlUtils.getString(R.string.confirm_action, composer19), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer19, 0, 0, 262142);
                } else {
                    composer19.skip();
                }
                return unit;
            case 22:
                ButtonScope scope19 = (ButtonScope) p1;
                Composer composer20 = (Composer) p2;
                int intValue20 = (Integer) p3;
                scope19.getClass();
                if (composer20.shouldRun(1 & intValue20, (intValue20 & 17) != 16)) {
                    // Same cancel_action label as kind 6.
                    Texts.show(MediaUrlUtils.getString(R.string.cancel_action, composer20), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer20, 0, 0, 262142);
                } else {
                    composer20.skip();
                }
                return unit;
            case 23:
                ButtonScope scope20 = (ButtonScope) p1;
                Composer composer21 = (Composer) p2;
                int intValue21 = (Integer) p3;
                scope20.getClass();
                if (composer21.shouldRun(1 & intValue21, (intValue21 & 17) != 16)) {
                    // Same confirm_action label as kind 5.
                    Texts.show(MediaUrlUtils.getString(R.string.confirm_action, composer21), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer21, 0, 0, 262142);
                } else {
                    composer21.skip();
                }
                return unit;
            case 24:
                ButtonScope scope21 = (ButtonScope) p1;
                Composer composer22 = (Composer) p2;
                int intValue22 = (Integer) p3;
                scope21.getClass();
                if (composer22.shouldRun(1 & intValue22, (intValue22 & 17) != 16)) {
                    // Same cancel_action label as kind 6.
                    Texts.show(MediaUrlUtils.getString(R.string.cancel_action, composer22), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer22, 0, 0, 262142);
                } else {
                    composer22.skip();
                }
                return unit;
            case 25:
                String str = (String) p1;
                Composer composer23 = (Composer) p2;
                int intValue23 = (Integer) p3;
                // Here the first argument is the text itself rather than a button scope, so a null
                // string fails at getClass.
                str.getClass();
                // As in kind 0, the composer is asked whether str changed only when both bits
                // under mask 6 are clear. shouldRun then uses mask 19 against 18, not the button
                // mask 17 against 16.
                if ((intValue23 & 6) == 0) {
                    intValue23 |= composer23.changed(str) ? 4 : 2;
                }
                if (composer23.shouldRun(intValue23 & 1, (intValue23 & 19) != 18)) {
                    // Shows str in a copy of the primary style whose colour is the scheme's
                    // textColor at alpha 0.5. Only the flag bits under mask 14 are forwarded to
                    // Texts.show.
                    Texts.show(str, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.copyStyle(((TypeStyles) composer23.current(LocalTypeStyles.key)).primary, Colors.withAlpha(0.5f, ((ColorScheme) composer23.current(LocalColorScheme.key)).textColor), 0L, null, null, 0L, 0L, null, 16777214), composer23, intValue23 & 14, 0, 131070);
                } else {
                    composer23.skip();
                }
                return unit;
            case 26:
                ButtonScope scope22 = (ButtonScope) p1;
                Composer composer24 = (Composer) p2;
                int intValue24 = (Integer) p3;
                scope22.getClass();
                if (composer24.shouldRun(1 & intValue24, (intValue24 & 17) != 16)) {
                    // A literal Confirm label with a null style.
                    Texts.show("Confirm", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer24, 6, 0, 262142);
                } else {
                    composer24.skip();
                }
                return unit;
            case 27:
                ButtonScope scope23 = (ButtonScope) p1;
                Composer composer25 = (Composer) p2;
                int intValue25 = (Integer) p3;
                scope23.getClass();
                if (composer25.shouldRun(1 & intValue25, (intValue25 & 17) != 16)) {
                    // A literal Cancel label, as in kind 17.
                    Texts.show("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer25, 6, 0, 262142);
                } else {
                    composer25.skip();
                }
                return unit;
            case 28:
                ButtonScope scope24 = (ButtonScope) p1;
                Composer composer26 = (Composer) p2;
                int intValue26 = (Integer) p3;
                scope24.getClass();
                if (composer26.shouldRun(1 & intValue26, (intValue26 & 17) != 16)) {
                    // Same Confirm label as kind 26.
                    Texts.show("Confirm", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer26, 6, 0, 262142);
                } else {
                    composer26.skip();
                }
                return unit;
            default:
                ButtonScope scope25 = (ButtonScope) p1;
                Composer composer27 = (Composer) p2;
                int intValue27 = (Integer) p3;
                scope25.getClass();
                if (composer27.shouldRun(1 & intValue27, (intValue27 & 17) != 16)) {
                    // Every kind outside 0 to 28 ends here and shows the literal Cancel label.
                    Texts.show("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer27, 6, 0, 262142);
                } else {
                    composer27.skip();
                }
                return unit;
        }
    }
}
