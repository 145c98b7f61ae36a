/*
 * Collects static helpers used across the app: Compose UI pieces (a fading, sliding scrim row, a
 * back-press handler, a gated modal sheet, modifier factories, recompose-scope lookup), numeric
 * rounding and float packing, mapping of key prefix types between variant and wire forms, work
 * cancellation across a dependency graph, permission checks, emoji font provider discovery and
 * security provider lookup. The composable functions follow the Compose restart-group protocol:
 * each opens a restart group, uses the $changed bit mask to decide whether to run or skip, and
 * registers a lambda that calls it again with the same arguments on recomposition. All static
 * fields are built once in the class initializer, whose order matters where one field reads
 * another.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.impl.WorkDatabase;

import com.zenmero.smartscan.R;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * measureItem is the only abstract member; every other member is static, so most of the class is
 * used without an instance.
 */
public abstract class ComposeUtils {
    public static final TypeUrlKeyEntry typeUrlEntryC;
    public static final ComposableLambda composableLambdaA;
    public static final ComposableLambda composableLambdaB;
    public static final SignaturePrimitiveEntry primitiveEntryB;
    public static final ColorRole surfaceContainerColor;
    public static final TypeUrlEntry typeUrlEntryB;
    public static final Object lockObject;
    /**
     * findSecurityProvider tries these names in array order, so earlier names take precedence.
     */
    public static final String[] securityProviderNames;
    public static final ShapeToken cornerFullShape;
    public static final PrimitiveEntry primitiveEntryA;
    public static final ColorRole onSecondaryContainerColor;
    public static final ComposableLambda composableLambdaC;
    public static final SizeSpec sizeSpec;
    public static final ColorRole secondaryContainerColor;
    public static final TypographyStyle titleLargeStyle;
    public static final ColorRole secondaryColor;
    public static final ColorRole onSurfaceVariantColor;
    public static final ColorRole onSurfaceVariantColorAlias;
    public static final float defaultMinWidth;
    public static final TypographyStyle labelMediumStyle;
    public static final ComposableLambda composableLambdaE;
    /**
     * Shared zero-length arrays, so callers can return an empty result without allocating a new
     * array each time.
     */
    public static final StackTraceElement[] emptyStackTrace;
    public static final SpecWrapper defaultAnimationSpec;
    public static final ComposableLambda composableLambdaD;
    public static final long[] emptyLongArray;
    /**
     * Five distinct plain objects that matter only by identity: each equals only itself, so none
     * can collide with a real value.
     */
    public static final Object sentinelA;
    public static final Object sentinelB;
    public static final Object sentinelC;
    public static final Object sentinelD;
    public static final Object sentinelE;
    public static final ListFactory factoryS4;
    public static final KeyRegistryEntry registryEntry;

    /**
     * Math.round(double) rounds half up and saturates at the long limits, so NaN is the only input
     * that needs special handling; for example 2.5 gives 3 and -2.5 gives -2.
     */
    public static long roundDoubleToLong(double d) {
        if (!Double.isNaN(d)) {
            return Math.round(d);
        }
        // Checks.illegalArgument reports the NaN; the return after it is reached only if that call
        // returns.
        Checks.illegalArgument("Cannot round NaN value.");
        return 0L;
    }

    /**
     * Maps each variant to its prefix form: VARIANT_TINK to PREFIX_TINK, VARIANT_CRUNCHY to
     * PREFIX_CRUNCHY and VARIANT_NO_PREFIX to PREFIX_RAW.
     */
    public static OutputPrefixType serializeOutputPrefixType(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        OutputPrefixType outputPrefixType2 = OutputPrefixType.PREFIX_TINK;
        if (outputPrefixType == OutputPrefixType.VARIANT_TINK) {
            return outputPrefixType2;
        }
        OutputPrefixType outputPrefixType3 = OutputPrefixType.PREFIX_CRUNCHY;
        if (outputPrefixType == OutputPrefixType.VARIANT_CRUNCHY) {
            return outputPrefixType3;
        }
        OutputPrefixType outputPrefixType4 = OutputPrefixType.PREFIX_RAW;
        if (outputPrefixType == OutputPrefixType.VARIANT_NO_PREFIX) {
            return outputPrefixType4;
        }
        // Every other value ends here, including null and any PREFIX_ constant; String.valueOf
        // renders null as the text null.
        throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(outputPrefixType)));
    }

    /**
     * Reverses serializeOutputPrefixType, except that PREFIX_LEGACY also maps to VARIANT_CRUNCHY,
     * so LEGACY serializes back as PREFIX_CRUNCHY rather than LEGACY.
     */
    public static OutputPrefixType parseOutputPrefixType(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        OutputPrefixType outputPrefixType3 = OutputPrefixType.VARIANT_CRUNCHY;
        if (outputPrefixType == OutputPrefixType.PREFIX_TINK) {
            return OutputPrefixType.VARIANT_TINK;
        }
        if (outputPrefixType == OutputPrefixType.PREFIX_CRUNCHY || outputPrefixType == OutputPrefixType.PREFIX_LEGACY) {
            return outputPrefixType3;
        }
        // Null and any VARIANT_ constant reach the throw.
        if (outputPrefixType != OutputPrefixType.PREFIX_RAW) {
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(String.valueOf(outputPrefixType)));
        }
        return OutputPrefixType.VARIANT_NO_PREFIX;
    }

    /**
     * Shows content in a row over a half-transparent scrim while z is true. One value animates
     * between 0 and 1 and a second between -30 and 0, each over 300 ms. i is the caller's $changed
     * mask, which holds two bits per argument.
     */
    public static final void AnimatedFadeSlide(boolean z, Modifier modifier, ComposableLambda composableLambda, Composer composer, int i) {
        int i2;
        composer.startRestartGroup(993122586);
        // When an argument's bits in i are zero (unknown), the composer is asked whether it
        // changed: 4, 32 or 256 mean changed and 2, 16 or 128 mean the same. Bits the caller
        // already supplied are kept.
        if ((i & 6) == 0) {
            i2 = (composer.changed(z) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composer.changed(modifier) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composer.changedInstance(composableLambda) ? 256 : 128;
        }
        // 147 masks bit 0 plus the three "same" bits. The second argument is false only when the
        // masked value is 146, meaning every argument is reported unchanged. When shouldSkip
        // returns false, skipToGroupEnd keeps the previous output.
        if (composer.shouldSkip(i2 & 1, (i2 & 147) != 146)) {
            AnimationState animateF = AnimateUtils.animateFloatAsState(z ? 1.0f : 0.0f, ComposeExtensions.tween(300, 6, null), null, composer, 48, 28);
            AnimationState animateF2 = AnimateUtils.animateFloatAsState(z ? 0.0f : -30.0f, ComposeExtensions.tween(300, 6, null), null, composer, 48, 28);
            // During a fade-out the content stays composed while alpha is still above 0 and
            // disappears only once alpha reaches exactly 0. If z starts false, alpha starts at its
            // target 0 and nothing is emitted.
            if (((Number) animateF.getValue()).floatValue() > 0.0f) {
                composer.startReplaceGroup(-1914291287);
                Shape shape = ModifierFactory.fillWidth;
                // The layer lambda captures both animation state objects and is rebuilt only when
                // either object changes, not on every frame.
                boolean zChanged = composer.changed(animateF) | composer.changed(animateF2);
                Object objRememberedValue = composer.rememberedValue();
                if (zChanged || objRememberedValue == ComposerSentinels.EMPTY) {
                    objRememberedValue = new FloatLambda(animateF, animateF2, 0);
                    composer.updateRememberedValue(objRememberedValue);
                }
                // The scrim uses the theme's scrim color at alpha 0.5 on a rectangle, drawn after
                // the layer lambda, with padding 8 inside it.
                Modifier modifierP = BrushFactory.padding(BrushFactory.background(RoomUtils.graphicsLayer(shape, (SqlQuery) objRememberedValue), ColorUtils.copyWithAlpha(0.5f, ((ThemeColors) composer.consume(ThemeFunctions.localColors)).scrimColor), ShapeDefaults.rectangle), 8.0f);
                MeasurePolicy measurePolicyD = BoxMeasure.boxMeasurePolicy(Alignments.topStart, false);
                int iComposerStateHash = Long.hashCode(composer.compositeKeyHash);
                ComposerRef localMap = composer.compositionContext();
                Modifier modifierJ = LayoutUtils.materializeModifier(composer, modifierP);
                ComposeNode.companion.getClass();
                NodeFactoryFn nodeFactory = ComposeNodeOps.CONSTRUCTOR;
                // Node emission reuses the existing node during recomposition and creates one when
                // inserting. It then applies the measure policy, composition locals, key hash,
                // on-create hook and modifier; the inner row repeats the same sequence.
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeSetter setMeasurePolicy = ComposeNodeOps.SET_MEASURE_POLICY;
                ComposeUpdater.set(setMeasurePolicy, composer, measurePolicyD);
                NodeSetter setCompositionLocals = ComposeNodeOps.SET_COMPOSITION_LOCALS;
                ComposeUpdater.set(setCompositionLocals, composer, localMap);
                Integer keyHash = iComposerStateHash;
                NodeSetter setCompositeKeyHash = ComposeNodeOps.SET_COMPOSITE_KEY_HASH;
                ComposeUpdater.set(setCompositeKeyHash, composer, keyHash);
                NodeInitializer applyOnCreate = ComposeNodeOps.APPLY_ON_CREATE;
                ComposeUpdater.init(composer, applyOnCreate);
                NodeSetter setModifier = ComposeNodeOps.SET_MODIFIER;
                ComposeUpdater.set(setModifier, composer, modifierJ);
                // The caller's modifier goes on the inner row, not on the scrim box, followed by
                // fillWidth.
                Modifier modifierP2 = modifier.then(shape);
                VerticalAlignment verticalAlignment = Alignments.centerVertically;
                LayoutResult layoutResultA = RowLayout.rowMeasurePolicy(VerticalAlign.start, verticalAlignment, composer, 54);
                int iComposerStateHash2 = Long.hashCode(composer.compositeKeyHash);
                ComposerRef localMap2 = composer.compositionContext();
                Modifier modifierJ2 = LayoutUtils.materializeModifier(composer, modifierP2);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                ComposeUpdater.set(setMeasurePolicy, composer, layoutResultA);
                ComposeUpdater.set(setCompositionLocals, composer, localMap2);
                ComposerHelpers.setCompositeKeyHash(iComposerStateHash2, composer, setCompositeKeyHash, composer, applyOnCreate);
                ComposeUpdater.set(setModifier, composer, modifierJ2);
                // (i2 >> 6) & 14 moves the content argument's change bits from bits 7 to 9 down to
                // bits 1 to 3, which is the lambda's own first-argument slot.
                composableLambda.invoke(composer, (i2 >> 6) & 14);
                // Closes the row node, then the box node, then the replace group, mirroring the
                // order in which they were opened.
                composer.endGroup(true);
                composer.endGroup(true);
                composer.endGroup(false);
            } else {
                // An empty replace group under a different key keeps the group structure balanced
                // when nothing is shown.
                composer.startReplaceGroup(-1913707960);
                composer.endGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing read during this call can trigger
        // recomposition. Otherwise the registered lambda calls this function again with the same
        // arguments.
        ScopeUpdate scopeUpdateEndRestartGroup = composer.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            scopeUpdateEndRestartGroup.updateBlock = new ScopeLambdaA(z, modifier, composableLambda, i, 0);
        }
    }

    /**
     * Builds an idle float animation at value f. Bit 2 of i means the caller omitted the velocity,
     * so it defaults to 0 and f2 is ignored. Both frame-time fields start at Long.MIN_VALUE and
     * running starts false.
     */
    public static AnimatedFloatState createAnimatedFloat(float f, float f2, int i) {
        float f3;
        if ((i & 2) != 0) {
            f3 = 0.0f;
        } else {
            f3 = f2;
        }
        return new AnimatedFloatState(BrushFactory.floatConverter, Float.valueOf(f), new FloatHolder(f3), Long.MIN_VALUE, Long.MIN_VALUE, false);
    }

    /**
     * Connects callback to the back dispatcher the composition provides, taken from the first
     * local or, failing that, the second. z is fed to a keyed effect on a remembered holder.
     */
    public static final void BackHandlerEffect(boolean z, Callback callback, Composer composer, int i) {
        composer.startRestartGroup(-361453782);
        // Unlike AnimatedFadeSlide, both arguments are always checked and the result is ORed with
        // the caller's bits. 19 masks bit 0 and both "same" bits, and 18 means both are unchanged.
        int i2 = (composer.changed(z) ? 4 : 2) | i | (composer.changedInstance(callback) ? 32 : 16);
        if (composer.shouldSkip(i2 & 1, (i2 & 19) != 18)) {
            Object objA = LocalOwnerA.current(composer);
            if (objA == null) {
                composer.startReplaceGroup(535274673);
                objA = LocalOwnerB.current(composer);
            } else {
                composer.startReplaceGroup(535271790);
            }
            composer.endGroup(false);
            // When neither local yields an owner, the illegal-state call carries the message and
            // the method returns before the rest of the body.
            if (objA == null) {
                Checks.illegalState("No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. Please provide one of the two.");
                return;
            }
            boolean zChanged = composer.changed(objA);
            Object objRememberedValue = composer.rememberedValue();
            MediaBackupHelper mediaBackupHelper = ComposerSentinels.EMPTY;
            if (zChanged || objRememberedValue == mediaBackupHelper) {
                // Each dispatcher is taken only from an owner of the matching type, so one of the
                // wrapper's two inputs may be null. The wrapper is rebuilt only when the owner
                // object changes.
                objRememberedValue = new DispatcherWrapper(objA instanceof Function2Owner ? ((Function2Owner) objA).navigationDispatcher() : null, objA instanceof BackOwner ? ((BackOwner) objA).backDispatcher() : null);
                composer.updateRememberedValue(objRememberedValue);
            }
            DispatcherWrapper dispatcherWrapper = (DispatcherWrapper) objRememberedValue;
            long j = composer.compositeKeyHash;
            // The holder is keyed on both the wrapper and the composite key hash, so the same call
            // site at another position in the tree gets its own holder.
            boolean zChangedLong = composer.changed(dispatcherWrapper) | composer.changedLong(j);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChangedLong || objRememberedValue2 == mediaBackupHelper) {
                BackHandlerHolder backHandlerHolder2 = new BackHandlerHolder(new BackHandlerState(j, objA));
                objRememberedValue2 = backHandlerHolder2;
                backHandlerHolder2.cancelHandler = new SimpleLambda(15);
                composer.updateRememberedValue(objRememberedValue2);
            }
            BackHandlerHolder backHandlerHolder = (BackHandlerHolder) objRememberedValue2;
            composer.startReplaceGroup(-585307852);
            // (i2 & 112) == 32 holds when the callback was reported changed, which rebuilds the
            // side-effect lambda around the new callback.
            boolean zChanged2 = composer.changedInstance(backHandlerHolder) | ((i2 & 112) == 32);
            Object objRememberedValue3 = composer.rememberedValue();
            if (zChanged2 || objRememberedValue3 == mediaBackupHelper) {
                objRememberedValue3 = new BackEffectLambda(backHandlerHolder, callback, 2);
                composer.updateRememberedValue(objRememberedValue3);
            }
            BackEffectRunner.sideEffect((Callback) objRememberedValue3, composer);
            // (i2 & 14) == 4 holds when z was reported changed.
            boolean zChangedInstance = composer.changedInstance(backHandlerHolder) | ((i2 & 14) == 4);
            Object objRememberedValue4 = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue4 == mediaBackupHelper) {
                objRememberedValue4 = new SwitchingFunction(backHandlerHolder, z, 0);
                composer.updateRememberedValue(objRememberedValue4);
            }
            // Keyed on z and the holder, so its block runs again whenever either one changes.
            CallbackRunner.keyedEffect(Boolean.valueOf(z), backHandlerHolder, null, (SqlQuery) objRememberedValue4, composer, i2 & 14);
            boolean zChangedInstance2 = composer.changedInstance(dispatcherWrapper) | composer.changedInstance(backHandlerHolder);
            Object objRememberedValue5 = composer.rememberedValue();
            if (zChangedInstance2 || objRememberedValue5 == mediaBackupHelper) {
                objRememberedValue5 = new BackEffectLambda2(dispatcherWrapper, backHandlerHolder, 2);
                composer.updateRememberedValue(objRememberedValue5);
            }
            // Keyed on the wrapper and the holder. A new owner produces a new wrapper and holder,
            // which disposes the old effect and starts a new one.
            BackEffectRunner.disposableEffect(dispatcherWrapper, backHandlerHolder, (SqlQuery) objRememberedValue5, composer);
            composer.endGroup(false);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdateEndRestartGroup = composer.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            scopeUpdateEndRestartGroup.updateBlock = new ScopeLambdaB(z, callback, i, 0);
        }
    }

    /**
     * Shows composableLambda inside a modal bottom sheet only while z is true, passing callback as
     * the sheet's first argument. A null callback throws at getClass before any composition work.
     */
    public static final void SheetContent(boolean z, Callback callback, ComposableLambda composableLambda, Composer composer, int i) {
        ScopeUpdate scopeUpdateEndRestartGroup;
        callback.getClass();
        composer.startRestartGroup(-686181979);
        // Only z's change bits are computed here; the bits for callback and content come from i
        // exactly as the caller passed them.
        int i3 = i | (composer.changed(z) ? 4 : 2);
        if (composer.shouldSkip(i3 & 1, (i3 & 147) != 146)) {
            // When z is false, the restart group is closed and a recompose lambda registered
            // early, so nothing is emitted for the sheet.
            if (!z) {
                scopeUpdateEndRestartGroup = composer.endRestartGroup();
                if (scopeUpdateEndRestartGroup != null) {
                    scopeUpdateEndRestartGroup.updateBlock = new SheetLambda(z, callback, composableLambda, i, 0);
                }
                return;
            }
            // The content is wrapped in a composable lambda remembered under a fixed key, so the
            // sheet receives a stable lambda across recompositions.
            ModalSheet.ModalBottomSheet(callback, null, ModalSheet.rememberSheetState(6, 2, composer), 0.0f, false, null, 0L, 0L, 0L, null, null, null, ComposeExtensions.rememberComposableLambda(-851454973, new SheetBodyLambda(0, composableLambda), composer), composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        scopeUpdateEndRestartGroup = composer.endRestartGroup();
        if (scopeUpdateEndRestartGroup == null) {
            return;
        }
        scopeUpdateEndRestartGroup.updateBlock = new SheetLambda(z, callback, composableLambda, i, 1);
    }

    /**
     * Reads density and font scale from the context's current resources. FontScaleProvider may
     * supply a lookup for that scale; when it returns null, a FontScaleLambda for the same scale
     * is used instead.
     */
    public static final ComposeScaleHolder createDensityScale(Context context) {
        float f = context.getResources().getConfiguration().fontScale;
        FontScaleInfo fontScaleInfo;
        return new ComposeScaleHolder(context.getResources().getDisplayMetrics().density, f,
                (fontScaleInfo = FontScaleProvider.forScale(f)) == null ? new FontScaleLambda(f) : fontScaleInfo);
    }

    /**
     * Puts f's raw bits in the high 32 bits and f2's in the low 32. Raw bits keep NaN payloads
     * unchanged. For example, 1.0f and 2.0f pack to 0x3F80000040000000.
     */
    public static final long packFloatPair(float f, float f2) {
        long high = Float.floatToRawIntBits(f);
        // The mask is needed because widening an int to long sign-extends it. Without it, -1.0f
        // (0xBF800000) would fill the high half with ones and overwrite f.
        return (Float.floatToRawIntBits(f2) & 4294967295L) | (high << 32);
    }

    /**
     * Cancels the work item with id str and every item reachable from it through dependency links,
     * then stops str in the processor and in each scheduler.
     */
    public static final void cancelWorkByTag(WorkManagerState workManagerState, String str) {
        WorkDatabase workDatabase = workManagerState.workDatabase;
        workDatabase.getClass();
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        // The list is used as a stack: removeLast pops the newest id, so dependents are walked
        // depth-first.
        ArrayList arrayListQ = BackEffectRunner.mutableListOf(new String[]{str});
        while (!arrayListQ.isEmpty()) {
            String str2 = (String) ListOps.removeLast(arrayListQ);
            WorkState workState = workSpecDao.getState(str2);
            // Items already SUCCEEDED or FAILED are left untouched, but their dependents are still
            // visited.
            if (workState != WorkState.SUCCEEDED && workState != WorkState.FAILED) {
                ((Number) RoomUtils.runTransaction(workSpecDao.database, false, true, new CancelWorkLambda(22, str2))).intValue();
            }
            // Each popped id pushes its dependents, so the loop ends only after the whole
            // reachable graph has been popped.
            arrayListQ.addAll(dependencyDao.getDependentWorkIds(str2));
        }
        WorkProcessor processor = workManagerState.processor;
        processor.getClass();
        WorkerWrapper workerWrapper;
        // Marking str as cancelled and removing its worker happen together under the processor
        // lock, so no other code holding that lock can see one step without the other.
        synchronized (processor.lock) {
            WorkLogger.get().debug(WorkProcessor.TAG, "Processor cancelling " + str);
            processor.cancelledIds.add(str);
            workerWrapper = processor.cleanUpWorkerUnsafe(str);
        }
        // The interrupt runs after the lock is released, with code 1. Only the root id str reaches
        // the processor and the schedulers; its dependents are handled only by the database loop
        // above.
        WorkProcessor.interrupt(str, workerWrapper, 1);
        for (WorkScheduler scheduler : (List<WorkScheduler>) workManagerState.schedulers) {
            scheduler.cancel(str);
        }
    }

    /**
     * Returns 0 for granted and -1 for denied, matching PackageManager.PERMISSION_GRANTED and
     * PERMISSION_DENIED. Below API 33, posting notifications is not a runtime permission, so
     * POST_NOTIFICATIONS is answered from whether notifications are enabled. Every other case asks
     * the system about this process's pid and uid.
     */
    public static int checkPermissionState(Context context, String str) {
        if (str == null) {
            throw new NullPointerException("permission must be non-null");
        }
        return (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) ? new NotificationHelper(context).notificationManager.areNotificationsEnabled() ? 0 : -1 : context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * Builds the checkbox color set once per ThemeColors object and stores it there, so later
     * calls with the same theme object return that same instance. The disabled entries use token
     * colors at 0.38 alpha, and several entries are TRANSPARENT.
     */
    public static CheckboxColorSet cachedTextFieldColors(Composer composer) {
        ThemeColors themeColors = (ThemeColors) composer.consume(ThemeFunctions.localColors);
        CheckboxColorSet cachedColors = themeColors.cachedCheckboxColors;
        if (cachedColors != null) {
            return cachedColors;
        }
        long j = ColorUtils.TRANSPARENT;
        CheckboxColorSet newColors = new CheckboxColorSet(ThemeFunctions.colorFromToken(themeColors, ColorTokens.SELECTED_ICON), j, ThemeFunctions.colorFromToken(themeColors, ColorTokens.SELECTED_CONTAINER), j, ColorUtils.copyWithAlpha(0.38f, ThemeFunctions.colorFromToken(themeColors, ColorTokens.SELECTED_DISABLED_CONTAINER)), j, ColorUtils.copyWithAlpha(0.38f, ThemeFunctions.colorFromToken(themeColors, ColorTokens.SELECTED_DISABLED_CONTAINER)), ThemeFunctions.colorFromToken(themeColors, ColorTokens.SELECTED_CONTAINER), ThemeFunctions.colorFromToken(themeColors, ColorTokens.UNSELECTED_OUTLINE), ColorUtils.copyWithAlpha(0.38f, ThemeFunctions.colorFromToken(themeColors, ColorTokens.SELECTED_DISABLED_CONTAINER)), ColorUtils.copyWithAlpha(0.38f, ThemeFunctions.colorFromToken(themeColors, ColorTokens.UNSELECTED_DISABLED_OUTLINE)), ColorUtils.copyWithAlpha(0.38f, ThemeFunctions.colorFromToken(themeColors, ColorTokens.SELECTED_DISABLED_CONTAINER)));
        themeColors.cachedCheckboxColors = newColors;
        return newColors;
    }

    /**
     * Bits 1 and 2 of i mark omitted arguments: bit 1 takes the state's current value and bit 2
     * its current velocity. For example, i = 2 with f = 5 gives value 5 and the old velocity. The
     * converter, frame times and running flag are copied, and the velocity goes into a new
     * FloatHolder.
     */
    public static AnimatedFloatState copyAnimatedFloat(AnimatedFloatState state, float f, float f2, int i) {
        if ((i & 1) != 0) {
            f = ((Number) state.valueState.getValue()).floatValue();
        }
        if ((i & 2) != 0) {
            f2 = ((FloatHolder) state.velocity).value;
        }
        return new AnimatedFloatState(state.typeConverter, Float.valueOf(f), new FloatHolder(f2), state.lastFrameTimeNanos, state.finishedTimeNanos, state.running);
    }

    /**
     * Queries content providers for the emoji-font action and picks the first one from a system
     * app (ApplicationInfo.FLAG_SYSTEM, value 1). Its authority, package name and signing
     * certificates are wrapped into a config. Returns null when no provider qualifies.
     */
    public static EmojiProviderInfo loadEmojiFontProvider(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ChannelUtils.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo = null;
        while (true) {
            if (it.hasNext()) {
                ProviderInfo providerInfo2 = it.next().providerInfo;
                if (providerInfo2 != null) {
                    ApplicationInfo applicationInfo = providerInfo2.applicationInfo;
                    // only system-installed providers are trusted
                    if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                        providerInfo = providerInfo2;
                        break;
                    }
                }
            } else {
                break;
            }
        }
        EmojiConfig emojiConfig = null;
        if (providerInfo != null) {
            try {
                String str = providerInfo.authority;
                String str2 = providerInfo.packageName;
                // 64 is PackageManager.GET_SIGNATURES. All certificate bytes go into one list,
                // which becomes the config's single certificate set.
                Signature[] signatureArr = packageManager.getPackageInfo(str2, 64).signatures;
                ArrayList arrayList = new ArrayList();
                for (Signature signature : signatureArr) {
                    arrayList.add(signature.toByteArray());
                }
                emojiConfig = new EmojiConfig(str, str2, "emojicompat-emoji-font", Collections.singletonList(arrayList), null, null);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package returned by the query cannot be found on lookup, emojiConfig
                // stays null and the method returns null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (emojiConfig != null) {
            return new EmojiProviderInfo(new EmojiProviderHolder(context, emojiConfig));
        }
        return null;
    }

    /**
     * This helper, the two after it and withTestTag each append one element after the existing
     * chain and leave earlier elements in place. Position in the chain therefore decides where the
     * element applies.
     */
    public static final Modifier onPositionedCallback(Modifier modifier, SqlQuery sqlQuery) {
        return modifier.then(new OnPositionedModifier(sqlQuery));
    }

    public static final Modifier onLayoutCallback(Modifier modifier, SqlQuery sqlQuery) {
        return modifier.then(new OnLayoutModifier(sqlQuery));
    }

    public static final Modifier onDrawCallback(Modifier modifier, SqlQuery sqlQuery) {
        return modifier.then(new OnDrawModifier(sqlQuery));
    }

    /**
     * Follows ChainedErrorSource cause links recursively. The walk returns null on reaching a
     * TerminalErrorSource or any other type, and a null source or null cause throws
     * NullPointerException at getClass.
     */
    public static final ErrorOrigin findErrorOrigin(ErrorSource errorSource) {
        errorSource.getClass();
        if (errorSource instanceof TerminalErrorSource) {
            return null;
        }
        if (errorSource instanceof ChainedErrorSource) {
            return findErrorOrigin(((ChainedErrorSource) errorSource).cause);
        }
        return null;
    }

    /**
     * Long.hashCode XORs the high and low 32 bits; for example, key 0x0000000100000002 gives 1 ^ 2
     * = 3.
     */
    public static final int composerStateHash(Composer composer) {
        composer.getClass();
        return Long.hashCode(composer.compositeKeyHash);
    }

    public static final long composerStateKey(Composer composer) {
        return composer.compositeKeyHash;
    }

    /**
     * Returns the wrapped value only when the node's parent data is a PayloadValue; any other
     * parent data, including null, gives null.
     */
    public static final Object getPayloadValue(PayloadHolder payloadHolder) {
        PayloadValue payloadValue;
        Object obj = payloadHolder.parentData();
        if (obj instanceof PayloadValue) {
            payloadValue = (PayloadValue) obj;
        } else {
            payloadValue = null;
        }
        if (payloadValue != null) {
            return payloadValue.value;
        }
        return null;
    }

    public static final Modifier withTestTag(Modifier modifier, String str) {
        return modifier.then(new TestTagModifier(str));
    }

    /**
     * Returns the first provider in securityProviderNames order that is registered, or null if
     * none is. The bound 3 equals the array's length.
     */
    public static Provider findSecurityProvider() {
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(securityProviderNames[i]);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    /**
     * Finds or creates the recompose scope stored in this call's group (key 206) and refreshes its
     * composition locals on every call.
     */
    public static final RecomposeScopeState rememberRecomposeScope(Composer composer) {
        composer.startGroup(206, ComposerKeys.referenceKey);
        if (composer.inserting) {
            SlotUtils.markGroup(composer.applier);
        }
        Object objNextSlot = composer.nextSlot();
        RecomposeHolder recomposeHolder;
        if (objNextSlot instanceof RecomposeHolder) {
            recomposeHolder = (RecomposeHolder) objNextSlot;
        } else {
            recomposeHolder = null;
        }
        // When the slot holds no holder (first composition, or some other value), a new scope
        // state captures the composer, its key hash, slot table, force-recompose flag and parent
        // context. It is then recorded so the next pass reuses it.
        if (recomposeHolder == null) {
            recomposeHolder = new RecomposeHolderImpl(new RecomposeScopeImpl(new RecomposeScopeState(composer, composer.compositeKeyHash, composer.slotTable, composer.forceRecompose, composer.composition.parentContext)), -1);
            composer.recordSlot(recomposeHolder);
        }
        RecomposeScopeRef ref = recomposeHolder.scope;
        ref.getClass();
        RecomposeScopeState state = ((RecomposeScopeImpl) ref).state;
        ComposerRef localMap = composer.compositionContext();
        // Set even on a reused scope, so the scope sees the locals in effect now rather than those
        // from when it was created.
        state.localsState.setValue(localMap);
        composer.endGroup(false);
        return state;
    }

    /**
     * Clamps before rounding: values above Integer.MAX_VALUE give MAX_VALUE and values below
     * MIN_VALUE give MIN_VALUE, so 3.0e9 gives 2147483647. Within range, Math.round's long result
     * fits in an int and the cast loses nothing.
     */
    public static int roundDoubleToInt(double d) {
        if (Double.isNaN(d)) {
            Checks.illegalArgument("Cannot round NaN value.");
            return 0;
        }
        if (d > 2.147483647E9d) {
            return Integer.MAX_VALUE;
        }
        if (d < -2.147483648E9d) {
            return Integer.MIN_VALUE;
        }
        return (int) Math.round(d);
    }

    /**
     * Math.round(float) already returns an int and saturates at the int limits, so NaN is the only
     * case that needs a check.
     */
    public static int roundFloatToInt(float f) {
        if (!Float.isNaN(f)) {
            return Math.round(f);
        }
        Checks.illegalArgument("Cannot round NaN value.");
        return 0;
    }

    /**
     * Subclasses must implement this; nothing in this class calls it.
     */
    public abstract int measureItem(int index, int key, MeasureScope itemHash);

    static {
        // Four key-type entries are built, each with its own Checks instance. Two of them use the
        // same ChaCha20Poly1305 key type URL but different entry classes.
        Class<AeadKeyType> cls = AeadKeyType.class;
        Checks checks = new Checks(19);
        primitiveEntryA = new PrimitiveEntry(cls, checks);
        Checks checks2 = new Checks(20);
        typeUrlEntryB = new TypeUrlEntry("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", checks2);
        Class<SignatureKeyType> cls2 = SignatureKeyType.class;
        Checks checks3 = new Checks(21);
        primitiveEntryB = new SignaturePrimitiveEntry(cls2, checks3);
        Checks checks4 = new Checks(22);
        typeUrlEntryC = new TypeUrlKeyEntry("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", checks4);
        // Each composable lambda gets a fixed integer key, so its identity stays the same across
        // compositions.
        composableLambdaA = new ComposableLambda(-1006123171, new FactoryLambdaA(21), false);
        composableLambdaB = new ComposableLambda(1480804148, new ComposeLambda(11), false);
        composableLambdaC = new ComposableLambda(1667234819, new FactoryLambdaA(22), false);
        composableLambdaD = new ComposableLambda(595057572, new ComposeLambda(25), false);
        composableLambdaE = new ComposableLambda(-199124418, new FactoryLambdaB(4), false);
        securityProviderNames = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        lockObject = new Object();
        sizeSpec = new SizeSpec(3, 4, 12);
        surfaceContainerColor = ColorRole.SurfaceContainer;
        onSecondaryContainerColor = ColorRole.OnSecondaryContainer;
        secondaryContainerColor = ColorRole.SecondaryContainer;
        cornerFullShape = ShapeToken.CornerFull;
        secondaryColor = ColorRole.Secondary;
        onSurfaceVariantColor = ColorRole.OnSurfaceVariant;
        // This must stay after the assignment above: in the class initializer, a static final
        // field read before its assignment is still null.
        onSurfaceVariantColorAlias = onSurfaceVariantColor;
        defaultMinWidth = 80.0f;
        labelMediumStyle = TypographyStyle.LabelMedium;
        titleLargeStyle = TypographyStyle.TitleLarge;
        emptyStackTrace = new StackTraceElement[0];
        defaultAnimationSpec = new SpecWrapper(new FactoryLambdaC(28), new ZeroInitializer(0), 1);
        emptyLongArray = new long[0];
        sentinelA = new Object();
        sentinelB = new Object();
        sentinelC = new Object();
        sentinelD = new Object();
        sentinelE = new Object();
        factoryS4 = new ListFactory(10);
        registryEntry = new KeyRegistryEntry(PrimitiveKeyType.class, PrimitiveKeyMeta.class, new FactoryLambdaD(29));
    }
}
