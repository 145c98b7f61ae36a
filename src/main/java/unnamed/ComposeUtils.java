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

public abstract class ComposeUtils {
    public static final TypeUrlKeyEntry typeUrlEntryC;
    public static final ComposableLambda composableLambdaA;
    public static final ComposableLambda composableLambdaB;
    public static final SignaturePrimitiveEntry primitiveEntryB;
    public static final ColorRole surfaceContainerColor;
    public static final TypeUrlEntry typeUrlEntryB;
    public static final Object lockObject;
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
    public static final StackTraceElement[] emptyStackTrace;
    public static final SpecWrapper defaultAnimationSpec;
    public static final ComposableLambda composableLambdaD;
    public static final long[] emptyLongArray;
    public static final Object sentinelA;
    public static final Object sentinelB;
    public static final Object sentinelC;
    public static final Object sentinelD;
    public static final Object sentinelE;
    public static final ListFactory factoryS4;
    public static final KeyRegistryEntry registryEntry;

    /**
     * Math.round(double) already saturates at Long.MIN_VALUE and Long.MAX_VALUE, so only NaN needs
     * special handling.
     */
    public static long roundDoubleToLong(double d) {
        if (!Double.isNaN(d)) {
            return Math.round(d);
        }
        // Math.round would silently map NaN to 0, so NaN is reported as an illegal argument
        // instead.
        Checks.illegalArgument("Cannot round NaN value.");
        return 0L;
    }

    /**
     * Maps a key variant to its output prefix: TINK to PREFIX_TINK, CRUNCHY to PREFIX_CRUNCHY,
     * NO_PREFIX to PREFIX_RAW. Anything else, including null, throws GeneralSecurityException.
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
        throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(outputPrefixType)));
    }

    /**
     * The inverse of the serializer, except that PREFIX_LEGACY also parses to VARIANT_CRUNCHY. A
     * LEGACY value therefore serializes back as PREFIX_CRUNCHY, not LEGACY. Unknown values and
     * null throw.
     */
    public static OutputPrefixType parseOutputPrefixType(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        OutputPrefixType outputPrefixType3 = OutputPrefixType.VARIANT_CRUNCHY;
        if (outputPrefixType == OutputPrefixType.PREFIX_TINK) {
            return OutputPrefixType.VARIANT_TINK;
        }
        if (outputPrefixType == OutputPrefixType.PREFIX_CRUNCHY || outputPrefixType == OutputPrefixType.PREFIX_LEGACY) {
            return outputPrefixType3;
        }
        if (outputPrefixType != OutputPrefixType.PREFIX_RAW) {
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(String.valueOf(outputPrefixType)));
        }
        return OutputPrefixType.VARIANT_NO_PREFIX;
    }

    public static final void AnimatedFadeSlide(boolean z, Modifier modifier, ComposableLambda composableLambda, Composer composer, int i) {
        int i2;
        composer.startRestartGroup(993122586);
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
        // The body runs unless bit 0 (force) is clear and every parameter reported "unchanged",
        // which is the low bit of its 3-bit slot (2, 16, 128). 147 masks exactly those bits, and
        // 146 is the all-unchanged pattern.
        if (composer.shouldSkip(i2 & 1, (i2 & 147) != 146)) {
            // The alpha animates 0 to 1 and the offset -30 to 0, both over 300 ms, so showing
            // slides down while it fades in and hiding reverses it.
            AnimationState animateF = AnimateUtils.animateFloatAsState(z ? 1.0f : 0.0f, ComposeExtensions.tween(300, 6, null), null, composer, 48, 28);
            AnimationState animateF2 = AnimateUtils.animateFloatAsState(z ? 0.0f : -30.0f, ComposeExtensions.tween(300, 6, null), null, composer, 48, 28);
            // The content stays composed while the alpha is above 0, so a fade-out finishes before
            // the row is removed. At exactly 0 the empty replace group takes over instead.
            if (((Number) animateF.getValue()).floatValue() > 0.0f) {
                composer.startReplaceGroup(-1914291287);
                Shape shape = ModifierFactory.fillWidth;
                boolean zChanged = composer.changed(animateF) | composer.changed(animateF2);
                Object objRememberedValue = composer.rememberedValue();
                if (zChanged || objRememberedValue == ComposerSentinels.EMPTY) {
                    objRememberedValue = new FloatLambda(animateF, animateF2, 0);
                    composer.updateRememberedValue(objRememberedValue);
                }
                Modifier modifierP = BrushFactory.padding(BrushFactory.background(RoomUtils.graphicsLayer(shape, (SqlQuery) objRememberedValue), ColorUtils.copyWithAlpha(0.5f, ((ThemeColors) composer.consume(ThemeFunctions.localColors)).scrimColor), ShapeDefaults.rectangle), 8.0f);
                MeasurePolicy measurePolicyD = BoxMeasure.boxMeasurePolicy(Alignments.topStart, false);
                int iComposerStateHash = Long.hashCode(composer.compositeKeyHash);
                ComposerRef localMap = composer.compositionContext();
                Modifier modifierJ = LayoutUtils.materializeModifier(composer, modifierP);
                ComposeNode.companion.getClass();
                NodeFactoryFn nodeFactory = ComposeNodeOps.CONSTRUCTOR;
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
                // Shifting right by 6 moves the lambda's slot (bits 7-9) into the first slot of
                // the child's change mask. For example, 256 (changed) becomes 4.
                composableLambda.invoke(composer, (i2 >> 6) & 14);
                // These three ends close, in order, the row node, the box node and the replace
                // group opened above. Their order must mirror the starts.
                composer.endGroup(true);
                composer.endGroup(true);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-1913707960);
                composer.endGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdateEndRestartGroup = composer.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            scopeUpdateEndRestartGroup.updateBlock = new ScopeLambdaA(z, modifier, composableLambda, i, 0);
        }
    }

    /**
     * Bit 2 of the mask means "use the default velocity", which is 0. Both frame time stamps start
     * at Long.MIN_VALUE and running starts false.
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

    public static final void BackHandlerEffect(boolean z, Callback callback, Composer composer, int i) {
        composer.startRestartGroup(-361453782);
        int i2 = (composer.changed(z) ? 4 : 2) | i | (composer.changedInstance(callback) ? 32 : 16);
        // Two parameters: 19 masks bit 0 plus the low bit of both slots, and 18 means both report
        // unchanged.
        if (composer.shouldSkip(i2 & 1, (i2 & 19) != 18)) {
            // The first owner wins and the second is consulted only when the first is null. The
            // two branches use different group keys so the slot table stays consistent if the
            // source switches.
            Object objA = LocalOwnerA.current(composer);
            if (objA == null) {
                composer.startReplaceGroup(535274673);
                objA = LocalOwnerB.current(composer);
            } else {
                composer.startReplaceGroup(535271790);
            }
            composer.endGroup(false);
            if (objA == null) {
                Checks.illegalState("No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. Please provide one of the two.");
                return;
            }
            boolean zChanged = composer.changed(objA);
            Object objRememberedValue = composer.rememberedValue();
            MediaBackupHelper mediaBackupHelper = ComposerSentinels.EMPTY;
            if (zChanged || objRememberedValue == mediaBackupHelper) {
                // The wrapper holds whichever dispatcher the owner provides. The interface the
                // owner does not implement leaves its side null.
                objRememberedValue = new DispatcherWrapper(objA instanceof Function2Owner ? ((Function2Owner) objA).navigationDispatcher() : null, objA instanceof BackOwner ? ((BackOwner) objA).backDispatcher() : null);
                composer.updateRememberedValue(objRememberedValue);
            }
            DispatcherWrapper dispatcherWrapper = (DispatcherWrapper) objRememberedValue;
            long j = composer.compositeKeyHash;
            boolean zChangedLong = composer.changed(dispatcherWrapper) | composer.changedLong(j);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChangedLong || objRememberedValue2 == mediaBackupHelper) {
                // Keyed on the wrapper and the compositeKeyHash, so each call site gets its own
                // holder and a new holder replaces it when either changes.
                BackHandlerHolder backHandlerHolder2 = new BackHandlerHolder(new BackHandlerState(j, objA));
                objRememberedValue2 = backHandlerHolder2;
                backHandlerHolder2.cancelHandler = new SimpleLambda(15);
                composer.updateRememberedValue(objRememberedValue2);
            }
            BackHandlerHolder backHandlerHolder = (BackHandlerHolder) objRememberedValue2;
            composer.startReplaceGroup(-585307852);
            // 112 masks the callback's slot, and 32 means "changed". That alone forces a new
            // lambda, even when changedInstance sees the same holder.
            boolean zChanged2 = composer.changedInstance(backHandlerHolder) | ((i2 & 112) == 32);
            Object objRememberedValue3 = composer.rememberedValue();
            if (zChanged2 || objRememberedValue3 == mediaBackupHelper) {
                objRememberedValue3 = new BackEffectLambda(backHandlerHolder, callback, 2);
                composer.updateRememberedValue(objRememberedValue3);
            }
            BackEffectRunner.sideEffect((Callback) objRememberedValue3, composer);
            // 14 masks z's slot, and 4 means "changed".
            boolean zChangedInstance = composer.changedInstance(backHandlerHolder) | ((i2 & 14) == 4);
            Object objRememberedValue4 = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue4 == mediaBackupHelper) {
                objRememberedValue4 = new SwitchingFunction(backHandlerHolder, z, 0);
                composer.updateRememberedValue(objRememberedValue4);
            }
            CallbackRunner.keyedEffect(Boolean.valueOf(z), backHandlerHolder, null, (SqlQuery) objRememberedValue4, composer, i2 & 14);
            boolean zChangedInstance2 = composer.changedInstance(dispatcherWrapper) | composer.changedInstance(backHandlerHolder);
            Object objRememberedValue5 = composer.rememberedValue();
            if (zChangedInstance2 || objRememberedValue5 == mediaBackupHelper) {
                objRememberedValue5 = new BackEffectLambda2(dispatcherWrapper, backHandlerHolder, 2);
                composer.updateRememberedValue(objRememberedValue5);
            }
            // Keyed on both the wrapper and the holder, so replacing either one reruns this
            // effect.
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

    public static final void SheetContent(boolean z, Callback callback, ComposableLambda composableLambda, Composer composer, int i) {
        ScopeUpdate scopeUpdateEndRestartGroup;
        callback.getClass();
        composer.startRestartGroup(-686181979);
        // Only z contributes change bits here. The other two slots come only from the caller's
        // mask.
        int i3 = i | (composer.changed(z) ? 4 : 2);
        if (composer.shouldSkip(i3 & 1, (i3 & 147) != 146)) {
            // When hidden, nothing is drawn and the restart group ends early. The restart lambda
            // is still registered, so a later z = true composes the sheet.
            if (!z) {
                scopeUpdateEndRestartGroup = composer.endRestartGroup();
                if (scopeUpdateEndRestartGroup != null) {
                    scopeUpdateEndRestartGroup.updateBlock = new SheetLambda(z, callback, composableLambda, i, 0);
                }
                return;
            }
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

    public static final void MediaFilterScreen(FilterState filterState, Builder builder, SqlQuery sqlQuery, SqlQuery sqlQuery2, Callback callback, FilterCallbacks filterCallbacks, CollectionSortViewModel collectionSortViewModel, Composer composer, int i) {
        // getClass() here is a null check: a null filterState, sqlQuery, sqlQuery2 or callback
        // throws NullPointerException. builder and filterCallbacks may be null.
        filterState.getClass();
        sqlQuery.getClass();
        sqlQuery2.getClass();
        callback.getClass();
        composer.startRestartGroup(-880571938);
        int i8 = i | (composer.changed(filterState) ? 4 : 2) | (composer.changedInstance(builder) ? 32 : 16) | (composer.changedInstance(sqlQuery2) ? 2048 : 1024) | (composer.changedInstance(callback) ? 16384 : 8192) | (composer.changedInstance(filterCallbacks) ? 131072 : 65536) | 0x80000;
        CollectionSortViewModel resolvedViewModel;
        // The same skip rule as in the smaller composables, stretched over seven 3-bit slots:
        // 0x92493 masks bit 0 plus each slot's low bit, and 599186 (0x92492) means all seven
        // report unchanged.
        if (composer.shouldSkip(i8 & 1, (0x92493 & i8) != 599186)) {
            composer.startDefaults();
            int i3;
            CollectionSortViewModel collectionSortViewModel2;
            // With bit 0 set and valid defaults, the caller is skipping, so the view model it
            // passed is reused. Otherwise one is resolved from the current ViewModelStoreOwner.
            // Both paths clear the view-model slot bits (0x380000).
            if ((i & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
                i3 = i8 & ~0x380000;
                collectionSortViewModel2 = collectionSortViewModel;
            } else {
                ViewModelStoreOwner viewModelStoreOwner = ViewModelStores.current(composer);
                // With no ViewModelStoreOwner in the composition there is no store to resolve
                // from, so this fails instead of building a view model.
                if (viewModelStoreOwner == null) {
                    Checks.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ViewModelKey viewModelKeyP = ComposeExtensions.viewModelKey(viewModelStoreOwner);
                CreationExtras creationExtrasA = CreationExtrasKt.current(composer);
                collectionSortViewModel2 = (CollectionSortViewModel) ItemConverter.resolveViewModel(KClassUtils.kotlinClass(CollectionSortViewModel.class), viewModelStoreOwner.getViewModelStore(), viewModelKeyP, creationExtrasA);
                i3 = i8 & ~0x380000;
            }
            composer.endDefaults();
            // A null builder ends the restart group and returns with nothing drawn. A restart
            // lambda is still registered, so the screen composes again when it is next
            // invalidated.
            if (builder == null) {
                ScopeUpdate scopeUpdateEndRestartGroup = composer.endRestartGroup();
                if (scopeUpdateEndRestartGroup != null) {
                    scopeUpdateEndRestartGroup.updateBlock = new FilterScreenLambda(filterState, builder, sqlQuery, sqlQuery2, callback, filterCallbacks, collectionSortViewModel2, i, 0);
                    return;
                }
                return;
            }
            Identifier identifier = builder.sourceType;
            Context context = (Context) composer.consume(CompositionLocalsA.localContext);
            ZState zState = (ZState) composer.consume(CompositionLocals.localClipboard);
            MutableValue mutableValueL = ComposeFlowUtils.collectAsState(collectionSortViewModel2.resultFlow, composer, 0);
            AnimationState gridState = ComposeFlowUtils.collectAsState(filterState, composer, i3 & 14);
            AnimationState alternateTargetsState = ComposeFlowUtils.collectAsState(collectionSortViewModel2.alternateTargets, composer, 0);
            AnimationState defaultTargetsState = ComposeFlowUtils.collectAsState(collectionSortViewModel2.defaultTargets, composer, 0);
            SortStateHolder sortStateHolderA = SortStateUtils.collect(collectionSortViewModel2.alternateItems, composer);
            SortStateHolder sortStateHolderA2 = SortStateUtils.collect(collectionSortViewModel2.defaultItems, composer);
            // Ordinal 0 keeps the default items and ordinal 1 switches to the alternate items. Any
            // other ordinal stops through noWhenBranchMatched. The targets lookup below uses the
            // same mapping.
            int iOrdinal = identifier.ordinal();
            if (iOrdinal != 0) {
                if (iOrdinal != 1) {
                    ArrayUtils.noWhenBranchMatched();
                    return;
                }
                sortStateHolderA2 = sortStateHolderA;
            }
            int iOrdinal2 = identifier.ordinal();
            List targets;
            if (iOrdinal2 != 0) {
                if (iOrdinal2 != 1) {
                    ArrayUtils.noWhenBranchMatched();
                    return;
                }
                targets = (List) alternateTargetsState.getValue();
            } else {
                targets = (List) defaultTargetsState.getValue();
            }
            // Remembered with no key: each of these states is created once when the screen enters
            // composition and then survives recomposition.
            Object objRememberedValue = composer.rememberedValue();
            MediaBackupHelper mediaBackupHelper = ComposerSentinels.EMPTY;
            if (objRememberedValue == mediaBackupHelper) {
                objRememberedValue = ComposeFlowUtils.mutableStateOf(null);
                composer.updateRememberedValue(objRememberedValue);
            }
            MutableValue headerItemsState = (MutableValue) objRememberedValue;
            Object objRememberedValue2 = composer.rememberedValue();
            if (objRememberedValue2 == mediaBackupHelper) {
                objRememberedValue2 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue2);
            }
            MutableValue nameErrorState = (MutableValue) objRememberedValue2;
            Object objRememberedValue3 = composer.rememberedValue();
            if (objRememberedValue3 == mediaBackupHelper) {
                objRememberedValue3 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue3);
            }
            MutableValue mediaTypeSheetVisible = (MutableValue) objRememberedValue3;
            Object objRememberedValue4 = composer.rememberedValue();
            if (objRememberedValue4 == mediaBackupHelper) {
                objRememberedValue4 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue4);
            }
            MutableValue duplicateSheetVisible = (MutableValue) objRememberedValue4;
            Object objRememberedValue5 = composer.rememberedValue();
            if (objRememberedValue5 == mediaBackupHelper) {
                objRememberedValue5 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue5);
            }
            MutableValue sortSheetVisible = (MutableValue) objRememberedValue5;
            Object objRememberedValue6 = composer.rememberedValue();
            if (objRememberedValue6 == mediaBackupHelper) {
                objRememberedValue6 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue6);
            }
            MutableValue moveSheetVisible = (MutableValue) objRememberedValue6;
            Object objRememberedValue7 = composer.rememberedValue();
            if (objRememberedValue7 == mediaBackupHelper) {
                objRememberedValue7 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue7);
            }
            MutableValue createCollectionVisible = (MutableValue) objRememberedValue7;
            Object objRememberedValue8 = composer.rememberedValue();
            if (objRememberedValue8 == mediaBackupHelper) {
                objRememberedValue8 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue8);
            }
            MutableValue addTagVisible = (MutableValue) objRememberedValue8;
            Object objRememberedValue9 = composer.rememberedValue();
            if (objRememberedValue9 == mediaBackupHelper) {
                objRememberedValue9 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue9);
            }
            MutableValue moreMenuVisible = (MutableValue) objRememberedValue9;
            String spaceNotAllowedMessage = CallbackRunner.stringResource(R.string.alert_space_not_allowed, composer);
            Object objRememberedValue10 = composer.rememberedValue();
            if (objRememberedValue10 == mediaBackupHelper) {
                objRememberedValue10 = ComposeFlowUtils.mutableStateOf(null);
                composer.updateRememberedValue(objRememberedValue10);
            }
            MutableValue deleteTargetsState = (MutableValue) objRememberedValue10;
            ListenerHolder listenerHolder = new ListenerHolder(false);
            // The filterCallbacks slot is bits 16-18. After the XOR, i9 exceeds 0x20000 when the
            // slot is 0 (uncertain) or has its high bit set, and then changedInstance decides. A
            // slot of exactly 0x20000 counts as changed without asking.
            int i9 = (i3 & 0x70000) ^ 0x30000;
            boolean z;
            if ((i9 <= 131072 || !composer.changedInstance(filterCallbacks)) && (i3 & 0x30000) != 131072) {
                z = false;
            } else {
                z = true;
            }
            boolean z2 = z | composer.changedInstance(sortStateHolderA2);
            Object objRememberedValue11 = composer.rememberedValue();
            if (z2 || objRememberedValue11 == mediaBackupHelper) {
                objRememberedValue11 = new SortActionLambda(2, sortStateHolderA2, filterCallbacks, deleteTargetsState);
                composer.updateRememberedValue(objRememberedValue11);
            }
            ActionHolder actionHolderC = LauncherUtils.rememberLauncher(listenerHolder, (SqlQuery) objRememberedValue11, composer);
            String strH2 = CallbackRunner.stringResource(R.string.sort_action, composer);
            Object objRememberedValue13 = composer.rememberedValue();
            if (objRememberedValue13 == mediaBackupHelper) {
                objRememberedValue13 = new HeLambda(sortSheetVisible, 9);
                composer.updateRememberedValue(objRememberedValue13);
            }
            // Sort, media type and duplicate actions are disabled while the result holder reports
            // busy.
            FilterAction filterAction = new FilterAction(strH2, (Callback) objRememberedValue13, !((ResultHolder) mutableValueL.getValue()).busy, 20);
            String strH3 = CallbackRunner.stringResource(R.string.media_type_title, composer);
            Object objRememberedValue14 = composer.rememberedValue();
            if (objRememberedValue14 == mediaBackupHelper) {
                objRememberedValue14 = new HeLambda(mediaTypeSheetVisible, 11);
                composer.updateRememberedValue(objRememberedValue14);
            }
            FilterAction filterAction2 = new FilterAction(strH3, (Callback) objRememberedValue14, !((ResultHolder) mutableValueL.getValue()).busy, 20);
            String strH4 = CallbackRunner.stringResource(R.string.duplicate_label, composer);
            Object objRememberedValue15 = composer.rememberedValue();
            if (objRememberedValue15 == mediaBackupHelper) {
                objRememberedValue15 = new HeLambda(duplicateSheetVisible, 12);
                composer.updateRememberedValue(objRememberedValue15);
            }
            FilterAction filterAction3 = new FilterAction(strH4, (Callback) objRememberedValue15, !((ResultHolder) mutableValueL.getValue()).busy, 20);
            List listP = BackEffectRunner.listOf(new FilterAction[]{filterAction, filterAction2, filterAction3});
            String strH5 = CallbackRunner.stringResource(R.string.share_action, composer);
            boolean zChangedInstance = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(context);
            Object objRememberedValue16 = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue16 == mediaBackupHelper) {
                objRememberedValue16 = new BackEffectLambda(collectionSortViewModel2, context, 10);
                composer.updateRememberedValue(objRememberedValue16);
            }
            Callback shareCallback = (Callback) objRememberedValue16;
            VectorIcon shareIcon = RowUtils.shareIcon();
            IconAction iconAction = new IconAction(strH5, shareCallback, false, shareIcon, 12);
            String strH6 = CallbackRunner.stringResource(R.string.add_tag_action, composer);
            Object objRememberedValue17 = composer.rememberedValue();
            if (objRememberedValue17 == mediaBackupHelper) {
                objRememberedValue17 = new HeLambda(addTagVisible, 13);
                composer.updateRememberedValue(objRememberedValue17);
            }
            Callback addTagCallback = (Callback) objRememberedValue17;
            VectorIcon addTagIcon = ComposeFlowUtils.addTagIcon();
            IconAction iconAction2 = new IconAction(strH6, addTagCallback, false, addTagIcon, 12);
            String strH7 = CallbackRunner.stringResource(R.string.move_action, composer);
            Object objRememberedValue18 = composer.rememberedValue();
            if (objRememberedValue18 == mediaBackupHelper) {
                objRememberedValue18 = new HeLambda(moveSheetVisible, 14);
                composer.updateRememberedValue(objRememberedValue18);
            }
            Callback moveCallback = (Callback) objRememberedValue18;
            // Moving is likewise disabled while busy.
            boolean moveEnabled = !unwrapFilterState(mutableValueL).busy;
            VectorIcon moveIcon = RowUtils.moveIconCache;
            // The move icon is built on first use and stored in RowUtils.moveIconCache, so later
            // compositions reuse the same vector. The path is drawn in a 24x24 viewport.
            if (moveIcon == null) {
                VectorBuilder vectorBuilder = new VectorBuilder("Filled.DriveFileMoveRtl", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int defaultFillType = VectorDefaults.defaultFillType;
                SolidBrush solidBrush = new SolidBrush(ColorUtils.BLACK);
                PathBuilder pathBuilder = new PathBuilder(1);
                pathBuilder.moveTo(20.0f, 6.0f);
                pathBuilder.horizontalLineToRelative(-8.0f);
                pathBuilder.lineToRelative(-2.0f, -2.0f);
                pathBuilder.horizontalLineTo(4.0f);
                pathBuilder.curveTo(2.9f, 4.0f, 2.0f, 4.9f, 2.0f, 6.0f);
                pathBuilder.verticalLineToRelative(12.0f);
                pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                pathBuilder.horizontalLineToRelative(16.0f);
                pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                pathBuilder.verticalLineTo(8.0f);
                pathBuilder.curveTo(22.0f, 6.9f, 21.1f, 6.0f, 20.0f, 6.0f);
                pathBuilder.close();
                pathBuilder.moveTo(12.0f, 17.0f);
                pathBuilder.lineToRelative(-4.0f, -4.0f);
                pathBuilder.lineToRelative(4.0f, -4.0f);
                pathBuilder.verticalLineToRelative(3.0f);
                pathBuilder.horizontalLineToRelative(4.0f);
                pathBuilder.verticalLineToRelative(2.0f);
                pathBuilder.horizontalLineToRelative(-4.0f);
                pathBuilder.verticalLineTo(17.0f);
                pathBuilder.close();
                VectorBuilder.addPath(vectorBuilder, pathBuilder.nodes, 0, solidBrush);
                moveIcon = vectorBuilder.build();
                RowUtils.moveIconCache = moveIcon;
            }
            IconAction iconAction3 = new IconAction(strH7, moveCallback, moveEnabled, moveIcon, 8);
            String strH8 = CallbackRunner.stringResource(R.string.more_action, composer);
            Object objRememberedValue19 = composer.rememberedValue();
            if (objRememberedValue19 == mediaBackupHelper) {
                objRememberedValue19 = new HeLambda(moreMenuVisible, 15);
                composer.updateRememberedValue(objRememberedValue19);
            }
            Callback moreCallback = (Callback) objRememberedValue19;
            VectorIcon moreIcon = ComposeIcons.moreIcon();
            List listP2 = BackEffectRunner.listOf(new IconAction[]{iconAction, iconAction2, iconAction3, new IconAction(strH8, moreCallback, false, moreIcon, 12)});
            String strH9 = CallbackRunner.stringResource(R.string.copy_to_clipboard_action, composer);
            boolean zChangedInstance2 = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(zState) | composer.changedInstance(context);
            Object objRememberedValue20 = composer.rememberedValue();
            if (zChangedInstance2 || objRememberedValue20 == mediaBackupHelper) {
                objRememberedValue20 = new RoLambda(collectionSortViewModel2, zState, context, 3);
                composer.updateRememberedValue(objRememberedValue20);
            }
            Callback copyCallback = (Callback) objRememberedValue20;
            // Copy is enabled only when exactly one item is selected and it is an IMAGE. Checking
            // the size first means first() never sees an empty set.
            boolean copyEnabled = unwrapFilterState(mutableValueL).selection().selectedItems().size() == 1 && ((MediaTagPair) FirstOrNull.first((Iterable) unwrapFilterState(mutableValueL).selection().selectedItems())).type == MediaType.IMAGE;
            FilterAction filterAction7 = new FilterAction(strH9, copyCallback, copyEnabled, 20);
            String strH10 = CallbackRunner.stringResource(R.string.remove_tag_action, composer);
            // Removing a tag is only offered when the source type is TAG.
            boolean z15 = identifier == Identifier.TAG;
            boolean zChangedInstance3 = composer.changedInstance(collectionSortViewModel2);
            Object objRememberedValue21 = composer.rememberedValue();
            if (zChangedInstance3 || objRememberedValue21 == mediaBackupHelper) {
                objRememberedValue21 = new TagLambda(collectionSortViewModel2, 0);
                composer.updateRememberedValue(objRememberedValue21);
            }
            FilterAction filterAction8 = new FilterAction(strH10, (Callback) objRememberedValue21, z15, 4);
            String strH11 = CallbackRunner.stringResource(R.string.delete_action, composer);
            boolean zChangedInstance4 = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(context) | composer.changedInstance(actionHolderC);
            Object objRememberedValue22 = composer.rememberedValue();
            if (zChangedInstance4 || objRememberedValue22 == mediaBackupHelper) {
                objRememberedValue22 = new DeleteLambda(collectionSortViewModel2, context, actionHolderC, deleteTargetsState, 0);
                composer.updateRememberedValue(objRememberedValue22);
            }
            List listP3 = BackEffectRunner.listOf(new FilterAction[]{filterAction7, filterAction8, new FilterAction(strH11, (Callback) objRememberedValue22, false, 28)});
            Object objRememberedValue23 = composer.rememberedValue();
            if (objRememberedValue23 == mediaBackupHelper) {
                objRememberedValue23 = new ColumnState(0);
                composer.updateRememberedValue(objRememberedValue23);
            }
            ColumnState columnState = (ColumnState) objRememberedValue23;
            // 70 dp converted to pixels and truncated. For example, a density of 2.75 gives 192.5,
            // stored as 192. The same value caps the top toolbar height and is handed to the grid.
            int toolbarHeight = (int) ((Density) composer.consume(CompositionLocals.localDensity)).toPx(70.0f);
            String str = builder.name;
            boolean zChangedInstance5 = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(builder);
            Object objRememberedValue24 = composer.rememberedValue();
            if (zChangedInstance5 || objRememberedValue24 == mediaBackupHelper) {
                objRememberedValue24 = new Function2Lambda(collectionSortViewModel2, builder, null, 2);
                composer.updateRememberedValue(objRememberedValue24);
            }
            // Keyed on builder, so this effect restarts whenever a different builder instance
            // arrives.
            BackEffectRunner.launchedEffect((EffectBlock) objRememberedValue24, composer, builder);
            boolean zChanged = ((i3 & 0xe000) == 16384) | composer.changed(str) | composer.changedInstance(listP);
            Object objRememberedValue25 = composer.rememberedValue();
            if (zChanged || objRememberedValue25 == mediaBackupHelper) {
                objRememberedValue25 = new JtLambda(sqlQuery, str, callback, listP, nameErrorState, null, 1);
                composer.updateRememberedValue(objRememberedValue25);
            }
            EffectBlock effectBlock = (EffectBlock) objRememberedValue25;
            UnitValue unit = UnitValue.INSTANCE;
            // Keyed on the single Unit value, so the key itself never changes between
            // compositions. The block is still re-remembered when callback, name or actions
            // change.
            BackEffectRunner.launchedEffect(effectBlock, composer, unit);
            boolean zChangedInstance6 = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(context) | composer.changedInstance(sortStateHolderA2) | composer.changedInstance(sortStateHolderA);
            Object objRememberedValue26 = composer.rememberedValue();
            if (zChangedInstance6 || objRememberedValue26 == mediaBackupHelper) {
                objRememberedValue26 = new WbLambda(collectionSortViewModel2, sortStateHolderA2, sortStateHolderA, context, null, 2);
                composer.updateRememberedValue(objRememberedValue26);
            }
            BackEffectRunner.launchedEffect((EffectBlock) objRememberedValue26, composer, unit);
            MediaTagPair focusedItem = unwrapFilterState(mutableValueL).focusedItem;
            Boolean idle = sortStateHolderA2.loadState().idle;
            boolean zChanged2 = composer.changed(mutableValueL) | composer.changedInstance(sortStateHolderA2);
            Object objRememberedValue27 = composer.rememberedValue();
            if (zChanged2 || objRememberedValue27 == mediaBackupHelper) {
                objRememberedValue27 = new Function2Lambda2(sortStateHolderA2, mutableValueL, headerItemsState, null, 0);
                composer.updateRememberedValue(objRememberedValue27);
            }
            // Keyed on the focused item and the idle flag of the active items, so a change of
            // either restarts it.
            BackEffectRunner.launchedEffect(focusedItem, idle, (EffectBlock) objRememberedValue27, composer);
            boolean zBooleanValue2 = unwrapFilterState(mutableValueL).selection().isSelecting();
            boolean zChangedInstance7 = composer.changedInstance(collectionSortViewModel2);
            Object objRememberedValue28 = composer.rememberedValue();
            if (zChangedInstance7 || objRememberedValue28 == mediaBackupHelper) {
                objRememberedValue28 = new TagLambda(collectionSortViewModel2, 2);
                composer.updateRememberedValue(objRememberedValue28);
            }
            // Back is intercepted only while a selection is in progress.
            BackHandlerEffect(zBooleanValue2, (Callback) objRememberedValue28, composer, 0);
            AnimationBlock baseModifier = AnimationBlock.INSTANCE;
            Modifier modifierC = ModifierFactory.fillMaxSize(baseModifier);
            MeasurePolicy measurePolicyD = BoxMeasure.boxMeasurePolicy(Alignments.topStart, false);
            int iComposerStateHash = Long.hashCode(composerStateKey(composer));
            ComposerRef localMap = composer.compositionLocalMap();
            Modifier modifierJ = LayoutUtils.materializeModifier(composer, modifierC);
            ComposeNode.companion.getClass();
            NodeFactoryFn nodeFactory = ComposeNodeOps.constructor();
            composer.startNode();
            if (composer.isInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(ComposeNodeOps.setMeasurePolicy(), composer, measurePolicyD);
            ComposeUpdater.set(ComposeNodeOps.setCompositionLocals(), composer, localMap);
            Integer keyHash = iComposerStateHash;
            ComposeUpdater.set(ComposeNodeOps.setCompositeKeyHash(), composer, keyHash);
            ComposeUpdater.init(composer, ComposeNodeOps.applyOnCreate());
            ComposeUpdater.set(ComposeNodeOps.setModifier(), composer, modifierJ);
            BoxScopeImpl boxScope = BoxScopeImpl.INSTANCE;
            Modifier modifierDu = BrushFactory.padding(ModifierFactory.fillMaxSize(baseModifier), 16.0f);
            ColumnMeasurePolicy measurePolicyC = ColumnLayout.columnMeasurePolicy(VerticalAlign.top, Alignments.centerHorizontally, composer, 6);
            int iComposerStateHash2 = Long.hashCode(composerStateKey(composer));
            ComposerRef localMap2 = composer.compositionLocalMap();
            Modifier modifierJ2 = LayoutUtils.materializeModifier(composer, modifierDu);
            NodeFactoryFn nodeFactory2 = ComposeNodeOps.constructor();
            composer.startNode();
            if (composer.isInserting()) {
                composer.createNode(nodeFactory2);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(ComposeNodeOps.setMeasurePolicy(), composer, measurePolicyC);
            ComposeUpdater.set(ComposeNodeOps.setCompositionLocals(), composer, localMap2);
            Integer keyHash2 = iComposerStateHash2;
            ComposeUpdater.set(ComposeNodeOps.setCompositeKeyHash(), composer, keyHash2);
            ComposeUpdater.init(composer, ComposeNodeOps.applyOnCreate());
            ComposeUpdater.set(ComposeNodeOps.setModifier(), composer, modifierJ2);
            boolean zBooleanValue3 = unwrapFilterState(mutableValueL).selection().isSelecting();
            int pageIndex = columnState.getIntValue();
            SurfaceCompat.AnimatedToolbar(BrushFactory.paddingEdges(ModifierFactory.heightIn(ComposeTokens.fillMaxWidth(baseModifier), 0.0f, toolbarHeight, 1), 0.0f, 0.0f, 0.0f, 8.0f, 7), zBooleanValue3, pageIndex, true, ComposeExtensions.rememberComposableLambda(1187268984, new ModifierLambda(collectionSortViewModel2, mutableValueL, 7), composer), composer, 27648, 0);
            boolean z3;
            // True when the active item source has at least one item. Paired with the
            // EmptyPlaceholder call, which shows only at zero items.
            if (sortStateHolderA2.itemCount() > 0) {
                z3 = true;
            } else {
                z3 = false;
            }
            int columnCount = ((StatusBarParams) gridState.getValue()).columnCount;
            boolean zBooleanValue4 = unwrapFilterState(mutableValueL).selection().isSelecting();
            boolean z4 = unwrapFilterState(mutableValueL).selection().allSelected;
            Set setB = unwrapFilterState(mutableValueL).selection().selectedIds;
            Set setD = unwrapFilterState(mutableValueL).selection().selectedItems();
            // This is the same filterCallbacks change test as for the sort launcher above. It keys
            // the remembered callback passed to the grid.
            boolean z5 = i9 > 131072 && composer.changedInstance(filterCallbacks) || (i3 & 0x30000) == 131072;
            Object objRememberedValue29 = composer.rememberedValue();
            if (z5 || objRememberedValue29 == mediaBackupHelper) {
                objRememberedValue29 = new Function2Lambda3(filterCallbacks, 2);
                composer.updateRememberedValue(objRememberedValue29);
            }
            Function1Ref function1Ref = (Function1Ref) objRememberedValue29;
            boolean z6 = composer.changed(mutableValueL) | composer.changedInstance(collectionSortViewModel2);
            Object objRememberedValue30 = composer.rememberedValue();
            if (z6 || objRememberedValue30 == mediaBackupHelper) {
                objRememberedValue30 = new ZLambda(collectionSortViewModel2, mutableValueL, 6);
                composer.updateRememberedValue(objRememberedValue30);
            }
            SqlQuery sqlQuery3 = (SqlQuery) objRememberedValue30;
            boolean zChangedInstance8 = composer.changedInstance(collectionSortViewModel2);
            Object objRememberedValue31 = composer.rememberedValue();
            if (zChangedInstance8 || objRememberedValue31 == mediaBackupHelper) {
                objRememberedValue31 = new BackEffectLambda2(collectionSortViewModel2, columnState, 14);
                composer.updateRememberedValue(objRememberedValue31);
            }
            SqlQuery sqlQuery4 = (SqlQuery) objRememberedValue31;
            Object objRememberedValue32 = composer.rememberedValue();
            if (objRememberedValue32 == mediaBackupHelper) {
                objRememberedValue32 = new AtLambda(columnState, 1);
                composer.updateRememberedValue(objRememberedValue32);
            }
            RoomUtils.SelectionGrid(z3, sortStateHolderA2, setD, setB, z4, sqlQuery3, sqlQuery4, (SqlQuery) objRememberedValue32, columnCount, toolbarHeight, zBooleanValue4, null, (SqlQuery) function1Ref, composer, 12582912, 2048);
            RoomUtils.EmptyPlaceholder(sortStateHolderA2.itemCount() == 0, null, composer, 0, 14);
            composer.endReplaceGroup();
            // The header appears only when an item is focused and the header list has been filled.
            // It stays null until the effect above sets it.
            if (unwrapFilterState(mutableValueL).focusedItem != null && (List) headerItemsState.getValue() != null) {
                composer.startReplaceGroup(1084245468);
                ComposeExtensions.AnimatedVisibility(true, null, AnimationSpecs.fadeIn(ComposeExtensions.tween(500, 6, null), 2).plus(AnimationSpecs.scaleIn(ComposeExtensions.tween(500, 6, null), 0.8f)), AnimationSpecs.fadeOut(ComposeExtensions.tween(300, 6, null), 2).plus(AnimationSpecs.scaleOut(ComposeExtensions.tween(300, 6, null))), null, ComposeExtensions.rememberComposableLambda(-1434755753, new HeaderLambda(filterCallbacks, collectionSortViewModel2, sqlQuery2, sortStateHolderA2, headerItemsState, mutableValueL, 0), composer), composer, 196614, 18);
                composer.endGroup();
            } else {
                composer.startReplaceGroup(1085846494);
                composer.endGroup();
            }
            boolean z23 = unwrapFilterState(mutableValueL).selection().isSelecting() && unwrapFilterState(mutableValueL).selection().selectedCount() > 0;
            int pageIndex2 = columnState.getIntValue();
            BiasAlignment bottomCenter = Alignments.bottomCenter;
            Modifier clickModifier = baseModifier;
            Modifier barModifier = ComposeTokens.fillMaxWidth(boxScope.align(clickModifier, bottomCenter));
            // While columnState is non-zero, the bottom bar also gets a clickable with its own
            // remembered interaction source. Each branch has a distinct group key so the slot
            // table matches across switches.
            if (columnState.getIntValue() != 0) {
                composer.startReplaceGroup(1086197104);
                Object objRememberedValue33 = composer.rememberedValue();
                if (objRememberedValue33 == mediaBackupHelper) {
                    objRememberedValue33 = InteractionSources.create();
                    composer.updateRememberedValue(objRememberedValue33);
                }
                InteractionSourceState interactionSource = (InteractionSourceState) objRememberedValue33;
                Object objRememberedValue34 = composer.rememberedValue();
                if (objRememberedValue34 == mediaBackupHelper) {
                    objRememberedValue34 = new SimpleLambda(12);
                    composer.updateRememberedValue(objRememberedValue34);
                }
                clickModifier = ListenerHolder.clickable(clickModifier, interactionSource, null, false, null, (Callback) objRememberedValue34, 28);
                composer.endGroup();
            } else {
                composer.startReplaceGroup(1974707500);
                composer.endGroup();
            }
            SurfaceCompat.AnimatedToolbar(barModifier.then(clickModifier), z23, pageIndex2, false, ComposeExtensions.rememberComposableLambda(194053506, new ColumnLambda(listP2, listP3, moreMenuVisible, 0), composer), composer, 24576, 8);
            resolvedViewModel = collectionSortViewModel2;
            ComposeExtensions.AnimatedVisibility((Boolean) moveSheetVisible.getValue(), null, AnimationSpecs.fadeIn(ComposeExtensions.tween(500, 6, null), 2).plus(AnimationSpecs.scaleIn(ComposeExtensions.tween(500, 6, null), 0.8f)), AnimationSpecs.fadeOut(ComposeExtensions.tween(300, 6, null), 2).plus(AnimationSpecs.scaleOut(ComposeExtensions.tween(300, 6, null))), null, ComposeExtensions.rememberComposableLambda(-1268660804, new Sz0Lambda(targets, resolvedViewModel, moveSheetVisible, createCollectionVisible), composer), composer, 196608, 18);
            composer.endReplaceGroup();
            boolean zBooleanValue5 = (Boolean) createCollectionVisible.getValue();
            String strH12 = CallbackRunner.stringResource(R.string.add_collection_action, composer);
            String strH13 = CallbackRunner.stringResource(R.string.placeholders_collection_name, composer);
            Object objRememberedValue35 = composer.rememberedValue();
            if (objRememberedValue35 == mediaBackupHelper) {
                objRememberedValue35 = new HeLambda(createCollectionVisible, 5);
                composer.updateRememberedValue(objRememberedValue35);
            }
            Callback dismissCreateCollection = (Callback) objRememberedValue35;
            boolean zChangedInstance9 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue36 = composer.rememberedValue();
            if (zChangedInstance9 || objRememberedValue36 == mediaBackupHelper) {
                objRememberedValue36 = new ZLambda(resolvedViewModel, createCollectionVisible, 0);
                composer.updateRememberedValue(objRememberedValue36);
            }
            SqlQuery sqlQuery6 = (SqlQuery) objRememberedValue36;
            ComposableLambda collectionIcon = DialogIcons.createCollectionIcon;
            boolean z7 = composer.changedInstance(context) | composer.changed(spaceNotAllowedMessage);
            Object objRememberedValue37 = composer.rememberedValue();
            if (z7 || objRememberedValue37 == mediaBackupHelper) {
                objRememberedValue37 = new Function2Lambda5(0, context, spaceNotAllowedMessage);
                composer.updateRememberedValue(objRememberedValue37);
            }
            OptionsDialog.TextInputDialog(zBooleanValue5, strH12, dismissCreateCollection, sqlQuery6, strH13, null, collectionIcon, (SqlQuery) objRememberedValue37, composer, 1573248, 32);
            boolean zBooleanValue6 = (Boolean) addTagVisible.getValue();
            boolean zChangedInstance10 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue38 = composer.rememberedValue();
            if (zChangedInstance10 || objRememberedValue38 == mediaBackupHelper) {
                objRememberedValue38 = new ArgLambda(resolvedViewModel);
                composer.updateRememberedValue(objRememberedValue38);
            }
            Function1Ref function1Ref2 = (Function1Ref) objRememberedValue38;
            Object objRememberedValue39 = composer.rememberedValue();
            if (objRememberedValue39 == mediaBackupHelper) {
                objRememberedValue39 = new HeLambda(addTagVisible, 6);
                composer.updateRememberedValue(objRememberedValue39);
            }
            Callback dismissAddTag = (Callback) objRememberedValue39;
            boolean zChangedInstance11 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue40 = composer.rememberedValue();
            if (zChangedInstance11 || objRememberedValue40 == mediaBackupHelper) {
                objRememberedValue40 = new ZLambda(resolvedViewModel, addTagVisible, 1);
                composer.updateRememberedValue(objRememberedValue40);
            }
            CallbackRunner.AddTagDialog(zBooleanValue6, dismissAddTag, (SqlQuery) objRememberedValue40, (ImageVectorHolder) function1Ref2, composer, 48);
            boolean zBooleanValue8 = (Boolean) sortSheetVisible.getValue();
            String strH14 = CallbackRunner.stringResource(R.string.sort_title, composer);
            List listG = resolvedViewModel.sortOptions();
            SortOptionKey sortOptionKeyC = unwrapFilterState(mutableValueL).sort;
            Object objRememberedValue41 = composer.rememberedValue();
            if (objRememberedValue41 == mediaBackupHelper) {
                objRememberedValue41 = new HeLambda(sortSheetVisible, 7);
                composer.updateRememberedValue(objRememberedValue41);
            }
            Callback dismissSort = (Callback) objRememberedValue41;
            boolean zChangedInstance13 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue42 = composer.rememberedValue();
            if (zChangedInstance13 || objRememberedValue42 == mediaBackupHelper) {
                objRememberedValue42 = new ZLambda(resolvedViewModel, sortSheetVisible, 2);
                composer.updateRememberedValue(objRememberedValue42);
            }
            ComboSection.OptionsSheet(zBooleanValue8, strH14, sortOptionKeyC, listG, dismissSort, (SqlQuery) objRememberedValue42, composer, 24576);
            boolean zBooleanValue9 = (Boolean) mediaTypeSheetVisible.getValue();
            String strH15 = CallbackRunner.stringResource(R.string.media_type_title, composer);
            EnumEntriesList mediaTypes = MediaType.entries;
            // One (type, label) pair per MediaType in enum order. A trailing (null, "All") pair
            // lets the sheet select no media-type filter.
            ArrayList arrayList = new ArrayList<>(MapUtils.collectionSizeOrDefault(mediaTypes, 10));
            Iterator iterator = mediaTypes.iterator();
            while (true) {
                EntriesIterator entriesIterator = (EntriesIterator) iterator;
                if (!entriesIterator.hasNext()) {
                    break;
                }
                MediaType mediaType = (MediaType) entriesIterator.next();
                arrayList.add(ComposeTokens.pairOf(mediaType, SurfaceCompat.labelOf(mediaType)));
            }
            ArrayList listP0 = FirstOrNull.plus(arrayList, ComposeTokens.pairOf(null, "All"));
            MediaType mediaTypeA = unwrapFilterState(mutableValueL).filter.mediaType;
            Object objRememberedValue44 = composer.rememberedValue();
            if (objRememberedValue44 == mediaBackupHelper) {
                objRememberedValue44 = new HeLambda(mediaTypeSheetVisible, 8);
                composer.updateRememberedValue(objRememberedValue44);
            }
            Callback dismissMediaType = (Callback) objRememberedValue44;
            boolean zChangedInstance14 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue45 = composer.rememberedValue();
            if (zChangedInstance14 || objRememberedValue45 == mediaBackupHelper) {
                objRememberedValue45 = new ZLambda(resolvedViewModel, mediaTypeSheetVisible, 3);
                composer.updateRememberedValue(objRememberedValue45);
            }
            ComboSection.OptionsSheet(zBooleanValue9, strH15, mediaTypeA, listP0, dismissMediaType, (SqlQuery) objRememberedValue45, composer, 24576);
            boolean zBooleanValue10 = (Boolean) duplicateSheetVisible.getValue();
            String strH16 = CallbackRunner.stringResource(R.string.duplicate_label, composer);
            composer.startReplaceGroup(-120533169);
            // Duplicates is a three-state option: TRUE, FALSE and null map to the only, exclude
            // and include labels.
            Iterable duplicateOptions = BackEffectRunner.listOf(new Boolean[]{Boolean.TRUE, Boolean.FALSE, null});
            ArrayList arrayList2 = new ArrayList<>(MapUtils.collectionSizeOrDefault(duplicateOptions, 10));
            for (Boolean option : (Iterable<Boolean>) duplicateOptions) {
                String label;
                // Each branch reads a string resource inside its own replace group with a distinct
                // key. This keeps the slot layout stable when the order or values change.
                if (ComposeExtensions.areEqual(option, Boolean.TRUE)) {
                    composer.startReplaceGroup(1330435858);
                    label = CallbackRunner.stringResource(R.string.only_button, composer);
                    composer.endGroup();
                } else if (ComposeExtensions.areEqual(option, Boolean.FALSE)) {
                    composer.startReplaceGroup(1330437717);
                    label = CallbackRunner.stringResource(R.string.exclude_button, composer);
                    composer.endGroup();
                } else {
                    composer.startReplaceGroup(1330439637);
                    label = CallbackRunner.stringResource(R.string.include_button, composer);
                    composer.endGroup();
                }
                arrayList2.add(ComposeTokens.pairOf(option, label));
            }
            composer.endGroup();
            Boolean duplicates = unwrapFilterState(mutableValueL).filter.duplicates;
            Object objRememberedValue46 = composer.rememberedValue();
            if (objRememberedValue46 == mediaBackupHelper) {
                objRememberedValue46 = new HeLambda(duplicateSheetVisible, 10);
                composer.updateRememberedValue(objRememberedValue46);
            }
            Callback dismissDuplicates = (Callback) objRememberedValue46;
            boolean zChangedInstance15 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue47 = composer.rememberedValue();
            if (zChangedInstance15 || objRememberedValue47 == mediaBackupHelper) {
                objRememberedValue47 = new ZLambda(resolvedViewModel, duplicateSheetVisible, 4);
                composer.updateRememberedValue(objRememberedValue47);
            }
            ComboSection.OptionsSheet(zBooleanValue10, strH16, duplicates, arrayList2, dismissDuplicates, (SqlQuery) objRememberedValue47, composer, 24576);
        } else {
            composer.skipToGroupEnd();
            resolvedViewModel = collectionSortViewModel;
        }
        ScopeUpdate scopeUpdateEndRestartGroup2 = composer.endRestartGroup();
        if (scopeUpdateEndRestartGroup2 != null) {
            // The restart lambda carries the resolved view model, so the next recomposition reuses
            // it instead of resolving it again.
            scopeUpdateEndRestartGroup2.updateScope(new FilterScreenLambda(filterState, builder, sqlQuery, sqlQuery2, callback, filterCallbacks, resolvedViewModel, i, 1));
        }
    }

    /**
     * Casts without checking: a value that is not a ResultHolder throws ClassCastException.
     */
    public static final ResultHolder unwrapFilterState(MutableValue mutableValue) {
        return (ResultHolder) mutableValue.getValue();
    }

    /**
     * When FontScaleProvider has no entry for this scale, a FontScaleLambda built from the raw
     * scale is used instead.
     */
    public static final ComposeScaleHolder createDensityScale(Context context) {
        float f = context.getResources().getConfiguration().fontScale;
        FontScaleInfo fontScaleInfo;
        return new ComposeScaleHolder(context.getResources().getDisplayMetrics().density, f,
                (fontScaleInfo = FontScaleProvider.forScale(f)) == null ? new FontScaleLambda(f) : fontScaleInfo);
    }

    /**
     * Packs two floats into one long: the raw bits of f go in the high 32 bits and those of f2 in
     * the low 32. For example, f = 1.0f (0x3F800000) and f2 = -1.0f (0xBF800000) give
     * 0x3F800000BF800000. Raw bits keep NaN payloads and the sign of -0.0f exactly.
     */
    public static final long packFloatPair(float f, float f2) {
        long high = Float.floatToRawIntBits(f);
        // The 0xFFFFFFFF mask is required. Without it a negative f2 would sign-extend to
        // 0xFFFFFFFFBF800000 and the OR would overwrite every bit of f.
        return (Float.floatToRawIntBits(f2) & 4294967295L) | (high << 32);
    }

    /**
     * Walks str and every work that depends on it, depth first. Each entry not already SUCCEEDED
     * or FAILED is updated in a transaction. An id with no stored state (null) is not finished, so
     * it is updated too.
     */
    public static final void cancelWorkByTag(WorkManagerState workManagerState, String str) {
        WorkDatabase workDatabase = workManagerState.workDatabase;
        workDatabase.getClass();
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        ArrayList arrayListQ = BackEffectRunner.mutableListOf(new String[]{str});
        while (!arrayListQ.isEmpty()) {
            String str2 = (String) ListOps.removeLast(arrayListQ);
            WorkState workState = workSpecDao.getState(str2);
            if (workState != WorkState.SUCCEEDED && workState != WorkState.FAILED) {
                ((Number) RoomUtils.runTransaction(workSpecDao.database, false, true, new CancelWorkLambda(22, str2))).intValue();
            }
            // A work reached through several dependency paths is pushed, and visited, once per
            // path.
            arrayListQ.addAll(dependencyDao.getDependentWorkIds(str2));
        }
        WorkProcessor processor = workManagerState.processor;
        processor.getClass();
        WorkerWrapper workerWrapper;
        // The id is recorded as cancelled and its worker detached under the processor lock. The
        // interrupt happens after the lock is released.
        synchronized (processor.lock) {
            WorkLogger.get().debug(WorkProcessor.TAG, "Processor cancelling " + str);
            processor.cancelledIds.add(str);
            workerWrapper = processor.cleanUpWorkerUnsafe(str);
        }
        // Only the root id reaches the processor and the schedulers. Dependents are cancelled
        // solely through the database.
        WorkProcessor.interrupt(str, workerWrapper, 1);
        for (WorkScheduler scheduler : (List<WorkScheduler>) workManagerState.schedulers) {
            scheduler.cancel(str);
        }
    }

    /**
     * A null permission throws NullPointerException before any lookup. The result uses
     * PackageManager's convention: 0 is granted, -1 is denied.
     */
    public static int checkPermissionState(Context context, String str) {
        if (str == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so the answer is derived
        // from whether notifications are enabled. Every other case goes to checkPermission for
        // this process and uid.
        return (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) ? new NotificationHelper(context).notificationManager.areNotificationsEnabled() ? 0 : -1 : context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * The color set is cached on the ThemeColors instance, so a new theme object builds a fresh
     * one. Disabled variants use 0.38 alpha.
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
     * Bit 1 keeps the current value and bit 2 keeps the current velocity. Time stamps, running
     * flag and converter are carried over unchanged.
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
     * Returns null when no matching provider exists or when its package cannot be found.
     */
    public static EmojiProviderInfo loadEmojiFontProvider(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ChannelUtils.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        // Only the first provider that passes the check below is used. The order is that returned
        // by queryIntentContentProviders.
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
                // 64 is PackageManager.GET_SIGNATURES. All signatures go into one inner list,
                // which forms a single certificate set.
                Signature[] signatureArr = packageManager.getPackageInfo(str2, 64).signatures;
                ArrayList arrayList = new ArrayList();
                for (Signature signature : signatureArr) {
                    arrayList.add(signature.toByteArray());
                }
                emojiConfig = new EmojiConfig(str, str2, "emojicompat-emoji-font", Collections.singletonList(arrayList), null, null);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (emojiConfig != null) {
            return new EmojiProviderInfo(new EmojiProviderHolder(context, emojiConfig));
        }
        return null;
    }

    public static final Modifier onPositionedCallback(Modifier modifier, SqlQuery sqlQuery) {
        return modifier.then(new OnPositionedModifier(sqlQuery));
    }

    public static final Modifier onLayoutCallback(Modifier modifier, SqlQuery sqlQuery) {
        return modifier.then(new OnLayoutModifier(sqlQuery));
    }

    public static final Modifier onDrawCallback(Modifier modifier, SqlQuery sqlQuery) {
        return modifier.then(new OnDrawModifier(sqlQuery));
    }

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
     * Long.hashCode folds the key as (int)(v ^ (v >>> 32)). For example, 0x0000000100000002 gives
     * 3.
     */
    public static final int composerStateHash(Composer composer) {
        composer.getClass();
        return Long.hashCode(composer.compositeKeyHash);
    }

    public static final long composerStateKey(Composer composer) {
        return composer.compositeKeyHash;
    }

    /**
     * Returns null when the parent data is absent or is not a PayloadValue.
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
     * Providers are tried in array order and the first installed one is returned. The bound 3
     * matches the three names in securityProviderNames. If none is installed, the result is null.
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
     * Reuses the holder stored in the next slot. A new holder is created and recorded only when
     * that slot does not already hold one, such as on first composition.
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
        if (recomposeHolder == null) {
            recomposeHolder = new RecomposeHolderImpl(new RecomposeScopeImpl(new RecomposeScopeState(composer, composer.compositeKeyHash, composer.slotTable, composer.forceRecompose, composer.composition.parentContext)), -1);
            composer.recordSlot(recomposeHolder);
        }
        RecomposeScopeRef ref = recomposeHolder.scope;
        ref.getClass();
        RecomposeScopeState state = ((RecomposeScopeImpl) ref).state;
        ComposerRef localMap = composer.compositionContext();
        // The locals are refreshed on every call, so the returned state always sees the current
        // composition locals, not those from its creation.
        state.localsState.setValue(localMap);
        composer.endGroup(false);
        return state;
    }

    /**
     * Clamps out-of-range values instead of wrapping. For example, 3e9 gives Integer.MAX_VALUE and
     * -3e9 gives Integer.MIN_VALUE. In range, Math.round rounds half up: 2.5 gives 3 and -2.5
     * gives -2.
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
        // Math.round returns a long. The bounds checks above guarantee the cast cannot wrap.
        return (int) Math.round(d);
    }

    /**
     * Math.round(float) saturates at the int bounds, so only NaN is rejected.
     */
    public static int roundFloatToInt(float f) {
        if (!Float.isNaN(f)) {
            return Math.round(f);
        }
        Checks.illegalArgument("Cannot round NaN value.");
        return 0;
    }

    public abstract int measureItem(int index, int key, MeasureScope itemHash);

    static {
        Class<AeadKeyType> cls = AeadKeyType.class;
        Checks checks = new Checks(19);
        primitiveEntryA = new PrimitiveEntry(cls, checks);
        Checks checks2 = new Checks(20);
        // Both this entry and typeUrlEntryC are registered under the same ChaCha20Poly1305Key type
        // URL.
        typeUrlEntryB = new TypeUrlEntry("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", checks2);
        Class<SignatureKeyType> cls2 = SignatureKeyType.class;
        Checks checks3 = new Checks(21);
        primitiveEntryB = new SignaturePrimitiveEntry(cls2, checks3);
        Checks checks4 = new Checks(22);
        typeUrlEntryC = new TypeUrlKeyEntry("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", checks4);
        composableLambdaA = new ComposableLambda(-1006123171, new FactoryLambdaA(21), false);
        composableLambdaB = new ComposableLambda(1480804148, new ComposeLambda(11), false);
        composableLambdaC = new ComposableLambda(1667234819, new FactoryLambdaA(22), false);
        composableLambdaD = new ComposableLambda(595057572, new ComposeLambda(25), false);
        composableLambdaE = new ComposableLambda(-199124418, new FactoryLambdaB(4), false);
        // Order matters: findSecurityProvider returns the first of these that is installed.
        securityProviderNames = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        lockObject = new Object();
        sizeSpec = new SizeSpec(3, 4, 12);
        surfaceContainerColor = ColorRole.SurfaceContainer;
        onSecondaryContainerColor = ColorRole.OnSecondaryContainer;
        secondaryContainerColor = ColorRole.SecondaryContainer;
        cornerFullShape = ShapeToken.CornerFull;
        secondaryColor = ColorRole.Secondary;
        onSurfaceVariantColor = ColorRole.OnSurfaceVariant;
        // The alias refers to the same ColorRole constant, not a copy.
        onSurfaceVariantColorAlias = onSurfaceVariantColor;
        defaultMinWidth = 80.0f;
        labelMediumStyle = TypographyStyle.LabelMedium;
        titleLargeStyle = TypographyStyle.TitleLarge;
        // Shared zero-length arrays, so callers needing an empty value do not allocate one each
        // time.
        emptyStackTrace = new StackTraceElement[0];
        defaultAnimationSpec = new SpecWrapper(new FactoryLambdaC(28), new ZeroInitializer(0), 1);
        emptyLongArray = new long[0];
        // Each sentinel is a distinct Object, meaningful only through identity comparison.
        sentinelA = new Object();
        sentinelB = new Object();
        sentinelC = new Object();
        sentinelD = new Object();
        sentinelE = new Object();
        factoryS4 = new ListFactory(10);
        registryEntry = new KeyRegistryEntry(PrimitiveKeyType.class, PrimitiveKeyMeta.class, new FactoryLambdaD(29));
    }
}
