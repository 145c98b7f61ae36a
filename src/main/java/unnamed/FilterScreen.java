/*
 * Draws the screen for one collection's media: a paged selection grid, a top selection toolbar, a
 * bottom action bar and a focused-item header, plus sheets and dialogs for sorting, media type,
 * duplicates, moving, new collections and tags. MediaFilterScreen resolves a
 * CollectionSortViewModel, collects its state flows, and remembers visibility flags that the
 * action lambdas and the sheets both wrap. Four LaunchedEffects run LoadCollectionLambda keyed on
 * the builder, hand the title and top-bar actions to TopBarLambda with setTopBar, run
 * ViewModelEventsLambda, and fill headerItemsState through ViewerItemsLambda. Deleting passes
 * through one remembered state: DeleteLambda stores the selection, ViewModelEventsLambda launches
 * the system request on deleteLauncher, and DeleteResultLambda sends the stored list back on
 * success.
 */
package unnamed;

import android.content.Context;
import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.BackHandlerKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.Clipboard;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.paging.compose.LazyPagingItems;
import androidx.paging.compose.LazyPagingItemsKt;
import com.zenmero.smartscan.R;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.StateFlow;

/** The collection items screen (moved out of ComposeUtils, a bag of library copies that stays out of the build). */
public final class FilterScreen {
    /**
     * builder supplies the collection type and the title, and a null builder draws nothing.
     * setTopBar and callback go to TopBarLambda, onOpen and filterCallbacks go to the header's
     * ViewerLambda, and columnCountFlow sets the grid's columns. collectionSortViewModel is reused
     * only on the skipping path of the defaults block; otherwise it is resolved from the
     * composition.
     */
    public static final void MediaFilterScreen(StateFlow<Integer> columnCountFlow, ClusterItem builder, Function1 setTopBar, Function1 onOpen, Function0 callback, Object filterCallbacks, CollectionSortViewModel collectionSortViewModel, Composer composer, int changed) {
        // getClass() here is a null check: a null columnCountFlow, setTopBar, onOpen or callback
        // throws NullPointerException. builder and filterCallbacks may be null.
        columnCountFlow.getClass();
        setTopBar.getClass();
        onOpen.getClass();
        callback.getClass();
        composer.startRestartGroup(-880571938);
        // Each argument with a 3-bit slot gets its changed marker (4, 32, 2048, 16384 or 131072)
        // or half that as unchanged, ORed over the caller's bits. For example, an unchanged
        // columnCountFlow contributes 2 and a new one 4. setTopBar's slot is not asked about, and
        // 0x80000 marks the view-model slot as unchanged.
        int dirty = changed | (composer.changed(columnCountFlow) ? 4 : 2) | (composer.changedInstance(builder) ? 32 : 16) | (composer.changedInstance(onOpen) ? 2048 : 1024) | (composer.changedInstance(callback) ? 16384 : 8192) | (composer.changedInstance(filterCallbacks) ? 131072 : 65536) | 0x80000;
        CollectionSortViewModel resolvedViewModel;
        // The same skip rule as in the smaller composables, stretched over seven 3-bit slots:
        // 0x92493 masks bit 0 plus each slot's low bit, and 599186 (0x92492) means all seven
        // report unchanged.
        if (composer.shouldExecute((0x92493 & dirty) != 599186, dirty & 1)) {
            // The defaults group brackets the view-model resolution, and every path through it has
            // to reach endDefaults before the body starts.
            composer.startDefaults();
            int i3;
            CollectionSortViewModel collectionSortViewModel2;
            // With bit 0 set and valid defaults, the caller is skipping, so the view model it
            // passed is reused. Otherwise one is resolved from the current ViewModelStoreOwner.
            // Both paths clear the view-model slot bits (0x380000).
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                i3 = dirty & ~0x380000;
                collectionSortViewModel2 = collectionSortViewModel;
            } else {
                // The view model is scoped to the nearest ViewModelStoreOwner, so calls under the
                // same owner get the same CollectionSortViewModel back from ViewModelProvider.get.
                ViewModelStoreOwner viewModelStoreOwner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
                // With no ViewModelStoreOwner in the composition there is no store to resolve
                // from, so this fails instead of building a view model.
                if (viewModelStoreOwner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                                // Owners that supply default creation extras pass them on to the
                                // factory, and any other owner passes the empty extras.
                                CreationExtras creationExtras = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                // The factory comes from AppGraph.instance. The class is the provider's key, so a
                // view model created earlier in this store is returned instead of a new one.
                collectionSortViewModel2 = new ViewModelProvider(viewModelStoreOwner.getViewModelStore(), AppGraph.instance.getViewModelFactory(), creationExtras).get(CollectionSortViewModel.class);
                i3 = dirty & ~0x380000;
            }
            composer.endDefaults();
            // A null builder ends the restart group and returns with nothing drawn. A restart
            // lambda is still registered, so the screen composes again when it is next
            // invalidated.
            if (builder == null) {
                ScopeUpdateScope scopeUpdateEndRestartGroup = composer.endRestartGroup();
                if (scopeUpdateEndRestartGroup != null) {
                    scopeUpdateEndRestartGroup.updateScope(new FilterScreenLambda(columnCountFlow, builder, setTopBar, onOpen, callback, filterCallbacks, collectionSortViewModel2, changed, 0));
                    return;
                }
                return;
            }
            // The type's ordinal picks which target list, tags or clusters, the move sheet is
            // given below. The remove-tag action is enabled only for TAG.
            CollectionType collectionType = builder.getType();
            // Context and clipboard come from composition locals and key the remembered share,
            // copy, delete, event and name-check lambdas, so a new instance of either rebuilds
            // those lambdas.
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Clipboard clipboard = (Clipboard) composer.consume(CompositionLocalsKt.getLocalClipboard());
            // The UI state is read only through unwrapFilterState, which expects every value of
            // this flow to be a ResultHolder.
            State uiState = ComposeFlowUtils.collectAsState(collectionSortViewModel2.getUiStateFlow(), composer, 0);
            // i3 & 14 passes only columnCountFlow's slot, bits 1 to 3, so collectAsState learns
            // whether that flow argument changed.
            State columnCountState = ComposeFlowUtils.collectAsState(columnCountFlow, composer, i3 & 14);
            // Tags serve ordinal 1 and clusters serve ordinal 0 as move targets. Both flows are
            // collected on every composition, whatever the collection type.
            State alternateTargetsState = ComposeFlowUtils.collectAsState(collectionSortViewModel2.getTags(), composer, 0);
            State defaultTargetsState = ComposeFlowUtils.collectAsState(collectionSortViewModel2.getClusters(), composer, 0);
            // The paged items are collected once here. The same object then serves as both
            // pagedItems and items in the keys and lambdas below.
            LazyPagingItems pagedItems = LazyPagingItemsKt.collectAsLazyPagingItems(collectionSortViewModel2.getPagedItems(), null, composer, 0, 1);
            LazyPagingItems items = pagedItems;
            // Ordinal 0 keeps the default items and ordinal 1 switches to the alternate items. Any
            // other ordinal stops through noWhenBranchMatched. The targets lookup below uses the
            // same mapping.
            int iOrdinal = collectionType.ordinal();
            if (iOrdinal != 0) {
                if (iOrdinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                items = pagedItems;
            }
            int iOrdinal2 = collectionType.ordinal();
            List targets;
            if (iOrdinal2 != 0) {
                if (iOrdinal2 != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                targets = (List) alternateTargetsState.getValue();
            } else {
                targets = (List) defaultTargetsState.getValue();
            }
            // Remembered with no key: each of these states is created once when the screen enters
            // composition and then survives recomposition.
            Object objRememberedValue = composer.rememberedValue();
            // mediaBackupHelper holds ComposerSentinels.EMPTY, the value rememberedValue yields
            // for a slot never written. Each remember block below compares against it, so its
            // object is created on first composition only.
            Object mediaBackupHelper = ComposerSentinels.EMPTY;
            if (objRememberedValue == mediaBackupHelper) {
                objRememberedValue = ComposeFlowUtils.mutableStateOf(null);
                composer.updateRememberedValue(objRememberedValue);
            }
            // headerItemsState starts null. ViewerItemsLambda writes it in an effect further down,
            // and its value gates the focused-item header.
            MutableState headerItemsState = (MutableState) objRememberedValue;
            // Remembered values are matched by the order of the calls within this group. Adding,
            // dropping or reordering any block here would hand later blocks the wrong stored
            // objects.
            Object objRememberedValue2 = composer.rememberedValue();
            if (objRememberedValue2 == mediaBackupHelper) {
                objRememberedValue2 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue2);
            }
            // nameErrorState starts false and is handed only to TopBarLambda.
            MutableState nameErrorState = (MutableState) objRememberedValue2;
            Object objRememberedValue3 = composer.rememberedValue();
            if (objRememberedValue3 == mediaBackupHelper) {
                objRememberedValue3 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue3);
            }
            // This flag and the six after it all start false. They back the media type, duplicate,
            // sort and move sheets, the create-collection and add-tag dialogs, and the overflow
            // menu, and VisibilityLambda instances below wrap them.
            MutableState mediaTypeSheetVisible = (MutableState) objRememberedValue3;
            Object objRememberedValue4 = composer.rememberedValue();
            if (objRememberedValue4 == mediaBackupHelper) {
                objRememberedValue4 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue4);
            }
            MutableState duplicateSheetVisible = (MutableState) objRememberedValue4;
            Object objRememberedValue5 = composer.rememberedValue();
            if (objRememberedValue5 == mediaBackupHelper) {
                objRememberedValue5 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue5);
            }
            MutableState sortSheetVisible = (MutableState) objRememberedValue5;
            Object objRememberedValue6 = composer.rememberedValue();
            if (objRememberedValue6 == mediaBackupHelper) {
                objRememberedValue6 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue6);
            }
            MutableState moveSheetVisible = (MutableState) objRememberedValue6;
            Object objRememberedValue7 = composer.rememberedValue();
            if (objRememberedValue7 == mediaBackupHelper) {
                objRememberedValue7 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue7);
            }
            MutableState createCollectionVisible = (MutableState) objRememberedValue7;
            Object objRememberedValue8 = composer.rememberedValue();
            if (objRememberedValue8 == mediaBackupHelper) {
                objRememberedValue8 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue8);
            }
            MutableState addTagVisible = (MutableState) objRememberedValue8;
            Object objRememberedValue9 = composer.rememberedValue();
            if (objRememberedValue9 == mediaBackupHelper) {
                objRememberedValue9 = ComposeFlowUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue9);
            }
            MutableState moreMenuVisible = (MutableState) objRememberedValue9;
            // Read on every composition. It keys CollectionNameCheckLambda, so a different string
            // rebuilds that check.
            String spaceNotAllowedMessage = CallbackRunner.stringResource(R.string.alert_space_not_allowed, composer);
            Object objRememberedValue10 = composer.rememberedValue();
            if (objRememberedValue10 == mediaBackupHelper) {
                objRememberedValue10 = ComposeFlowUtils.mutableStateOf(null);
                composer.updateRememberedValue(objRememberedValue10);
            }
            // deleteTargetsState is the hand-off between DeleteLambda, which fills it with the
            // current selection, and DeleteResultLambda, which reads it when the system answers.
            // It starts null.
            MutableState deleteTargetsState = (MutableState) objRememberedValue10;
            // StartIntentSenderForResult takes an IntentSenderRequest, the form in which the
            // delete request is launched on deleteLauncher.
            ActivityResultContracts.StartIntentSenderForResult deleteRequestContract = new ActivityResultContracts.StartIntentSenderForResult();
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
            // The result lambda is also rebuilt when the items object changes, so it holds the
            // current paging items.
            boolean z2 = z | composer.changedInstance(items);
            Object objRememberedValue11 = composer.rememberedValue();
            // Every keyed block here follows the same rule: a changed key or an empty slot builds
            // and stores a new object, and otherwise the stored one is reused.
            if (z2 || objRememberedValue11 == mediaBackupHelper) {
                objRememberedValue11 = new DeleteResultLambda(2, items, collectionSortViewModel2, deleteTargetsState);
                composer.updateRememberedValue(objRememberedValue11);
            }
            // The launcher stays registered across recompositions. It also keys DeleteLambda and
            // ViewModelEventsLambda, so a new launcher rebuilds both.
            ManagedActivityResultLauncher deleteLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(deleteRequestContract, (Function1) objRememberedValue11, composer, 0);
            String strH2 = CallbackRunner.stringResource(R.string.sort_action, composer);
            Object objRememberedValue13 = composer.rememberedValue();
            if (objRememberedValue13 == mediaBackupHelper) {
                // The sort action here and the sort sheet's dismiss action both wrap
                // sortSheetVisible and differ only in their integer argument. The media type and
                // duplicate flags are paired the same way.
                objRememberedValue13 = new VisibilityLambda(sortSheetVisible, 9);
                composer.updateRememberedValue(objRememberedValue13);
            }
            // Sort, media type and duplicate actions are disabled while the result holder reports
            // busy.
            FilterAction sortAction = new FilterAction(strH2, (Function0) objRememberedValue13, !((ResultHolder) uiState.getValue()).getLoading());
            String strH3 = CallbackRunner.stringResource(R.string.media_type_title, composer);
            Object objRememberedValue14 = composer.rememberedValue();
            if (objRememberedValue14 == mediaBackupHelper) {
                objRememberedValue14 = new VisibilityLambda(mediaTypeSheetVisible, 11);
                composer.updateRememberedValue(objRememberedValue14);
            }
            FilterAction mediaTypeAction = new FilterAction(strH3, (Function0) objRememberedValue14, !((ResultHolder) uiState.getValue()).getLoading());
            String strH4 = CallbackRunner.stringResource(R.string.duplicate_label, composer);
            Object objRememberedValue15 = composer.rememberedValue();
            if (objRememberedValue15 == mediaBackupHelper) {
                objRememberedValue15 = new VisibilityLambda(duplicateSheetVisible, 12);
                composer.updateRememberedValue(objRememberedValue15);
            }
            FilterAction duplicatesAction = new FilterAction(strH4, (Function0) objRememberedValue15, !((ResultHolder) uiState.getValue()).getLoading());
            // TopBarLambda receives the actions in this order: sort, media type, duplicates.
            List topBarActions = CollectionsKt.listOf(new FilterAction[]{sortAction, mediaTypeAction, duplicatesAction});
            String strH5 = CallbackRunner.stringResource(R.string.share_action, composer);
            boolean zChangedInstance = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(context);
            Object objRememberedValue16 = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue16 == mediaBackupHelper) {
                // Rebuilt whenever the view model or context instance changes.
                objRememberedValue16 = new ShareSelectionLambda(collectionSortViewModel2, context, 10);
                composer.updateRememberedValue(objRememberedValue16);
            }
            Function0 shareCallback = (Function0) objRememberedValue16;
            ImageVector shareIcon = RowUtils.shareIcon();
            // Share and add tag are always enabled. Of the bottom-bar actions, only move depends
            // on the loading flag.
            IconAction shareAction = new IconAction(strH5, shareCallback, true, shareIcon);
            String strH6 = CallbackRunner.stringResource(R.string.add_tag_action, composer);
            Object objRememberedValue17 = composer.rememberedValue();
            if (objRememberedValue17 == mediaBackupHelper) {
                objRememberedValue17 = new VisibilityLambda(addTagVisible, 13);
                composer.updateRememberedValue(objRememberedValue17);
            }
            Function0 addTagCallback = (Function0) objRememberedValue17;
            ImageVector addTagIcon = ComposeFlowUtils.addTagIcon();
            IconAction addTagAction = new IconAction(strH6, addTagCallback, true, addTagIcon);
            String strH7 = CallbackRunner.stringResource(R.string.move_action, composer);
            Object objRememberedValue18 = composer.rememberedValue();
            if (objRememberedValue18 == mediaBackupHelper) {
                objRememberedValue18 = new VisibilityLambda(moveSheetVisible, 14);
                composer.updateRememberedValue(objRememberedValue18);
            }
            Function0 moveCallback = (Function0) objRememberedValue18;
            // Moving is likewise disabled while busy.
            boolean moveEnabled = !unwrapFilterState(uiState).getLoading();
            ImageVector moveIcon = RowUtils.moveIconCache;
            // The move icon is built on first use and stored in RowUtils.moveIconCache, so later
            // compositions reuse the same vector. The path is drawn in a 24x24 viewport.
            if (moveIcon == null) {
                VectorBuilder vectorBuilder = new VectorBuilder("Filled.DriveFileMoveRtl", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int defaultFillType = VectorDefaults.defaultFillType;
                // The single path is filled with a solid black brush.
                SolidBrush solidBrush = new SolidBrush(ColorUtils.BLACK);
                PathBuilder pathBuilder = new PathBuilder();
                // The first subpath traces the folder: from (20,6) left to (12,6), up the tab's
                // slope to (10,4), left to (4,4), round to (2,6), down to (2,18), round to (4,20),
                // across to (20,20), round to (22,18), up to (22,8) and round back to (20,6).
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
                // The second subpath is the arrow. Its tip is at (8,13), its head spans (12,9) to
                // (12,17), and its shaft runs from x 12 to 16 between y 12 and 14.
                pathBuilder.moveTo(12.0f, 17.0f);
                pathBuilder.lineToRelative(-4.0f, -4.0f);
                pathBuilder.lineToRelative(4.0f, -4.0f);
                pathBuilder.verticalLineToRelative(3.0f);
                pathBuilder.horizontalLineToRelative(4.0f);
                pathBuilder.verticalLineToRelative(2.0f);
                pathBuilder.horizontalLineToRelative(-4.0f);
                pathBuilder.verticalLineTo(17.0f);
                pathBuilder.close();
                VectorBuilder.addPath(vectorBuilder, pathBuilder.getNodes(), 0, solidBrush);
                moveIcon = vectorBuilder.build();
                RowUtils.moveIconCache = moveIcon;
            }
            IconAction moveAction = new IconAction(strH7, moveCallback, moveEnabled, moveIcon);
            String strH8 = CallbackRunner.stringResource(R.string.more_action, composer);
            Object objRememberedValue19 = composer.rememberedValue();
            if (objRememberedValue19 == mediaBackupHelper) {
                objRememberedValue19 = new VisibilityLambda(moreMenuVisible, 15);
                composer.updateRememberedValue(objRememberedValue19);
            }
            Function0 moreCallback = (Function0) objRememberedValue19;
            ImageVector moreIcon = ComposeIcons.moreIcon();
            // The bottom bar lists share, add tag, move and more, in that order. More is always
            // enabled and wraps moreMenuVisible, which BottomBarLambda also receives together with
            // menuActions.
            List iconActions = CollectionsKt.listOf(new IconAction[]{shareAction, addTagAction, moveAction, new IconAction(strH8, moreCallback, true, moreIcon)});
            String strH9 = CallbackRunner.stringResource(R.string.copy_to_clipboard_action, composer);
            // Rebuilt whenever the view model, clipboard or context instance changes.
            boolean zChangedInstance2 = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(clipboard) | composer.changedInstance(context);
            Object objRememberedValue20 = composer.rememberedValue();
            if (zChangedInstance2 || objRememberedValue20 == mediaBackupHelper) {
                objRememberedValue20 = new CopyToClipboardLambda(collectionSortViewModel2, clipboard, context, 3);
                composer.updateRememberedValue(objRememberedValue20);
            }
            Function0 copyCallback = (Function0) objRememberedValue20;
            // Copy is enabled only when exactly one item is selected and it is an IMAGE. Checking
            // the size first means first() never sees an empty set.
            boolean copyEnabled = collectionSortViewModel2.selectedItems().size() == 1 && ((MediaItem) CollectionsKt.first((Iterable) collectionSortViewModel2.selectedItems())).getMediaType() == MediaType.IMAGE;
            // For example, one selected video or two selected images leave copy disabled.
            FilterAction copyAction = new FilterAction(strH9, copyCallback, copyEnabled);
            String strH10 = CallbackRunner.stringResource(R.string.remove_tag_action, composer);
            // Removing a tag is only offered when the source type is TAG.
            boolean removeTagEnabled = collectionType == CollectionType.TAG;
            boolean zChangedInstance3 = composer.changedInstance(collectionSortViewModel2);
            Object objRememberedValue21 = composer.rememberedValue();
            if (zChangedInstance3 || objRememberedValue21 == mediaBackupHelper) {
                // TagLambda serves both remove tag here, with argument 0, and the back handler
                // further down, with argument 2.
                objRememberedValue21 = new TagLambda(collectionSortViewModel2, 0);
                composer.updateRememberedValue(objRememberedValue21);
            }
            FilterAction removeTagAction = new FilterAction(strH10, (Function0) objRememberedValue21, removeTagEnabled);
            String strH11 = CallbackRunner.stringResource(R.string.delete_action, composer);
            // DeleteLambda is keyed on deleteLauncher as well, so a new launcher rebuilds it.
            boolean zChangedInstance4 = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(context) | composer.changedInstance(deleteLauncher);
            Object objRememberedValue22 = composer.rememberedValue();
            if (zChangedInstance4 || objRememberedValue22 == mediaBackupHelper) {
                objRememberedValue22 = new DeleteLambda(collectionSortViewModel2, context, deleteLauncher, deleteTargetsState, 0);
                composer.updateRememberedValue(objRememberedValue22);
            }
            // Delete is always enabled. DeleteLambda copies selectedItems() into
            // deleteTargetsState before sending its ContextIntent, so a confirmed delete removes
            // exactly that list. The menu order is copy, remove tag, delete.
            List menuActions = CollectionsKt.listOf(new FilterAction[]{copyAction, removeTagAction, new FilterAction(strH11, (Function0) objRememberedValue22, true)});
            Object objRememberedValue23 = composer.rememberedValue();
            if (objRememberedValue23 == mediaBackupHelper) {
                // firstVisibleIndex starts at 0. ItemLongClickLambda and FirstVisibleIndexLambda
                // are given it, and its value is passed to both toolbars and decides whether the
                // bottom bar gets a clickable.
                objRememberedValue23 = SnapshotIntStateKt.mutableIntStateOf(0);
                composer.updateRememberedValue(objRememberedValue23);
            }
            MutableIntState firstVisibleIndex = (MutableIntState) objRememberedValue23;
            // 70 dp converted to pixels and truncated. For example, a density of 2.75 gives 192.5,
            // stored as 192. The same value caps the top toolbar height and is handed to the grid.
            int toolbarHeight = (int) (((Density) composer.consume(CompositionLocalsKt.getLocalDensity())).getDensity() * 70.0f);
            String title = builder.getName();
            boolean zChangedInstance5 = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(builder);
            Object objRememberedValue24 = composer.rememberedValue();
            if (zChangedInstance5 || objRememberedValue24 == mediaBackupHelper) {
                // Rebuilt for a new view model or a new builder.
                objRememberedValue24 = new LoadCollectionLambda(collectionSortViewModel2, builder, null, 2);
                composer.updateRememberedValue(objRememberedValue24);
            }
            // Keyed on builder, so this effect restarts whenever a different builder instance
            // arrives.
            EffectsKt.LaunchedEffect(builder, (Function2) objRememberedValue24, composer, 0);
            // (i3 & 0xe000) == 16384 reads callback's slot, bits 13 to 15, straight from dirty.
            // 16384 is that slot's changed marker and 8192 its unchanged one.
            boolean zChanged = ((i3 & 0xe000) == 16384) | composer.changed(title) | composer.changedInstance(topBarActions);
            Object objRememberedValue25 = composer.rememberedValue();
            if (zChanged || objRememberedValue25 == mediaBackupHelper) {
                objRememberedValue25 = new TopBarLambda(setTopBar, title, callback, topBarActions, nameErrorState, null, 1);
                composer.updateRememberedValue(objRememberedValue25);
            }
            // Keyed on the single Unit value, so the key itself never changes between
            // compositions. The block is still re-remembered when callback, name or actions
            // change.
            EffectsKt.LaunchedEffect(Unit.INSTANCE, (Function2) objRememberedValue25, composer, 0);
            boolean zChangedInstance6 = composer.changedInstance(collectionSortViewModel2) | composer.changedInstance(context) | composer.changedInstance(items) | composer.changedInstance(pagedItems);
            Object objRememberedValue26 = composer.rememberedValue();
            if (zChangedInstance6 || objRememberedValue26 == mediaBackupHelper) {
                // ViewModelEventsLambda gets deleteLauncher, on which the system delete request
                // that DeleteLambda asks for is launched.
                objRememberedValue26 = new ViewModelEventsLambda(collectionSortViewModel2, items, pagedItems, context, deleteLauncher, null, 2);
                composer.updateRememberedValue(objRememberedValue26);
            }
            // The key never changes, so this coroutine keeps running with the instance it started
            // with. A rebuilt ViewModelEventsLambda is stored in the slot but does not replace the
            // running one.
            EffectsKt.LaunchedEffect(Unit.INSTANCE, (Function2) objRememberedValue26, composer, 0);
            MediaItem focusedItem = unwrapFilterState(uiState).getFocusedItem();
            // idle comes from the paging load state, so the header effect below restarts when
            // loading starts or ends, as well as when the focused item changes.
            Boolean idle = items.getLoadState().isIdle();
            boolean zChanged2 = composer.changed(uiState) | composer.changedInstance(items);
            Object objRememberedValue27 = composer.rememberedValue();
            if (zChanged2 || objRememberedValue27 == mediaBackupHelper) {
                // ViewerItemsLambda receives items, uiState and headerItemsState. The header
                // further down waits until it has set a value.
                objRememberedValue27 = new ViewerItemsLambda(items, uiState, headerItemsState, null, 0);
                composer.updateRememberedValue(objRememberedValue27);
            }
            // Keyed on the focused item and the idle flag of the active items, so a change of
            // either restarts it.
            EffectsKt.LaunchedEffect(focusedItem, idle, (Function2) objRememberedValue27, composer, 0);
            boolean backHandlerEnabled = unwrapFilterState(uiState).getSelection().isSelectionMode();
            boolean zChangedInstance7 = composer.changedInstance(collectionSortViewModel2);
            Object objRememberedValue28 = composer.rememberedValue();
            if (zChangedInstance7 || objRememberedValue28 == mediaBackupHelper) {
                objRememberedValue28 = new TagLambda(collectionSortViewModel2, 2);
                composer.updateRememberedValue(objRememberedValue28);
            }
            // Back is intercepted only while a selection is in progress.
            BackHandlerKt.BackHandler(backHandlerEnabled, (Function0) objRememberedValue28, composer, 0, 0);
            Modifier baseModifier = Modifier.Companion;
            Modifier boxModifier = SizeKt.fillMaxSize(baseModifier, 1.0f);
            // The Box aligns its children top-start without propagating minimum constraints. It is
            // the parent of the column, the header, the bottom bar and the move sheet.
            MeasurePolicy measurePolicyD = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int iComposerStateHash = composer.getCompoundKeyHash();
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier modifierJ = ComposedModifierKt.materializeModifier(composer, boxModifier);
            Function0 nodeFactory = ComposeNodeOps.constructor();
            // startNode opens the Box. On first insertion the node is created from the factory,
            // later compositions reuse the existing node, and the four set calls apply measure
            // policy, locals, key hash and modifier. Its endNode follows the move sheet.
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(ComposeNodeOps.setMeasurePolicy(), composer, measurePolicyD);
            ComposeUpdater.set(ComposeNodeOps.setCompositionLocals(), composer, localMap);
            Integer keyHash = iComposerStateHash;
            ComposeUpdater.set(ComposeNodeOps.setCompositeKeyHash(), composer, keyHash);
            ComposeUpdater.set(ComposeNodeOps.setModifier(), composer, modifierJ);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The column fills the Box inside 16 of padding and centres its children horizontally.
            Modifier columnModifier = PaddingModifier.all(SizeKt.fillMaxSize(baseModifier, 1.0f), 16.0f);
            MeasurePolicy measurePolicyC = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getCenterHorizontally(), composer, 6);
            int iComposerStateHash2 = composer.getCompoundKeyHash();
            CompositionLocalMap localMap2 = composer.getCurrentCompositionLocalMap();
            Modifier modifierJ2 = ComposedModifierKt.materializeModifier(composer, columnModifier);
            Function0 nodeFactory2 = ComposeNodeOps.constructor();
            // The column node closes at the endNode after the empty placeholder, so its children
            // are the top toolbar, the grid and the placeholder.
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory2);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(ComposeNodeOps.setMeasurePolicy(), composer, measurePolicyC);
            ComposeUpdater.set(ComposeNodeOps.setCompositionLocals(), composer, localMap2);
            Integer keyHash2 = iComposerStateHash2;
            ComposeUpdater.set(ComposeNodeOps.setCompositeKeyHash(), composer, keyHash2);
            ComposeUpdater.set(ComposeNodeOps.setModifier(), composer, modifierJ2);
            boolean toolbarVisible = unwrapFilterState(uiState).getSelection().isSelectionMode();
            // The top toolbar is visible only in selection mode. It gets the current
            // firstVisibleIndex value, and its height is capped at toolbarHeight.
            SurfaceCompat.AnimatedToolbar(PaddingModifier.edges(ModifierFactory.heightIn(SizeKt.fillMaxWidth(baseModifier, 1.0f), 0.0f, toolbarHeight, 1), 0.0f, 0.0f, 0.0f, 8.0f, 7), toolbarVisible, firstVisibleIndex.getIntValue(), true, ComposeExtensions.rememberComposableLambda(1187268984, new SelectionToolbarLambda(collectionSortViewModel2, uiState, 7), composer), composer, 27648);
            boolean hasItems;
            // True when the active item source has at least one item. Paired with the
            // EmptyPlaceholder call, which shows only at zero items.
            if (items.getItemCount() > 0) {
                hasItems = true;
            } else {
                hasItems = false;
            }
            int columnCount = (Integer) columnCountState.getValue();
            boolean selecting = unwrapFilterState(uiState).getSelection().isSelectionMode();
            boolean allSelected = unwrapFilterState(uiState).getSelection().getAllSelected();
            Set selectedIds = unwrapFilterState(uiState).getSelection().getSelected();
            Set excludedIds = unwrapFilterState(uiState).getSelection().getExcluded();
            // This is the same filterCallbacks change test as for the sort launcher above. It keys
            // the remembered callback passed to the grid.
            boolean z5 = i9 > 131072 && composer.changedInstance(filterCallbacks) || (i3 & 0x30000) == 131072;
            Object objRememberedValue29 = composer.rememberedValue();
            if (z5 || objRememberedValue29 == mediaBackupHelper) {
                objRememberedValue29 = new ThumbnailErrorLambda(collectionSortViewModel2, 2);
                composer.updateRememberedValue(objRememberedValue29);
            }
            Function1 onThumbnailError = (Function1) objRememberedValue29;
            // The click handler is rebuilt when the uiState object or the view model changes.
            boolean z6 = composer.changed(uiState) | composer.changedInstance(collectionSortViewModel2);
            Object objRememberedValue30 = composer.rememberedValue();
            if (z6 || objRememberedValue30 == mediaBackupHelper) {
                objRememberedValue30 = new PickLambda(collectionSortViewModel2, uiState, 6);
                composer.updateRememberedValue(objRememberedValue30);
            }
            Function1 onItemClick = (Function1) objRememberedValue30;
            boolean zChangedInstance8 = composer.changedInstance(collectionSortViewModel2);
            Object objRememberedValue31 = composer.rememberedValue();
            if (zChangedInstance8 || objRememberedValue31 == mediaBackupHelper) {
                // Long clicks receive firstVisibleIndex alongside the view model.
                objRememberedValue31 = new ItemLongClickLambda(collectionSortViewModel2, firstVisibleIndex, 14);
                composer.updateRememberedValue(objRememberedValue31);
            }
            Function1 onItemLongClick = (Function1) objRememberedValue31;
            Object objRememberedValue32 = composer.rememberedValue();
            if (objRememberedValue32 == mediaBackupHelper) {
                // Remembered with no key, because the firstVisibleIndex holder is created once and
                // keeps its identity.
                objRememberedValue32 = new FirstVisibleIndexLambda(firstVisibleIndex, 1);
                composer.updateRememberedValue(objRememberedValue32);
            }
            // hasItems and the placeholder's flag are opposites. At 0 items the grid gets false
            // and EmptyPlaceholder gets true, and at 1 or more it is the reverse. columnCount and
            // toolbarHeight go to the grid as computed above.
            RoomUtils.SelectionGrid(hasItems, items, excludedIds, selectedIds, allSelected, onItemClick, onItemLongClick, (Function1) objRememberedValue32, columnCount, toolbarHeight, selecting, null, onThumbnailError, composer, 0, 0, 2048);
            RoomUtils.EmptyPlaceholder(items.getItemCount() == 0, null, composer, 0, 14);
            composer.endNode();
            // The header appears only when an item is focused and the header list has been filled.
            // It stays null until the effect above sets it.
            if (unwrapFilterState(uiState).getFocusedItem() != null && headerItemsState.getValue() != null) {
                composer.startReplaceGroup(1084245468);
                // The header fades in and scales in from 0.8 over 500 ms, and fades and scales out
                // over 300 ms. visible is passed as true because the condition above already
                // decides whether it is composed at all.
                ComposeExtensions.AnimatedVisibility(true, null, AnimationSpecs.fadeIn(ComposeExtensions.tween(500, 6, null), 2).plus(AnimationSpecs.scaleIn(ComposeExtensions.tween(500, 6, null), 0.8f)), AnimationSpecs.fadeOut(ComposeExtensions.tween(300, 6, null), 2).plus(AnimationSpecs.scaleOut(ComposeExtensions.tween(300, 6, null))), null, ComposeExtensions.rememberComposableLambda(-1434755753, new ViewerLambda(filterCallbacks, collectionSortViewModel2, onOpen, items, headerItemsState, uiState, 0), composer), composer, 196614, 18);
                composer.endReplaceGroup();
            } else {
                // The empty group keeps the slot layout aligned with the header branch while no
                // header is shown.
                composer.startReplaceGroup(1085846494);
                composer.endReplaceGroup();
            }
            // For example, entering selection mode with nothing selected keeps the bottom bar
            // hidden until the first item is picked.
            boolean bottomBarVisible = unwrapFilterState(uiState).getSelection().isSelectionMode() && unwrapFilterState(uiState).getSelection().getCount() > 0;
            Alignment bottomCenter = Alignment.Companion.getBottomCenter();
            Modifier clickModifier = baseModifier;
            // The bar is aligned to the Box's bottom centre and fills its width. The modifier
            // chosen below is appended to it with then.
            Modifier barModifier = SizeKt.fillMaxWidth(boxScope.align(clickModifier, bottomCenter), 1.0f);
            // While firstVisibleIndex is non-zero, the bottom bar also gets a clickable with its own
            // remembered interaction source. Each branch has a distinct group key so the slot
            // table matches across switches.
            if (firstVisibleIndex.getIntValue() != 0) {
                composer.startReplaceGroup(1086197104);
                Object objRememberedValue33 = composer.rememberedValue();
                if (objRememberedValue33 == mediaBackupHelper) {
                    objRememberedValue33 = InteractionSourceKt.MutableInteractionSource();
                    composer.updateRememberedValue(objRememberedValue33);
                }
                MutableInteractionSource interactionSource = (MutableInteractionSource) objRememberedValue33;
                Object objRememberedValue34 = composer.rememberedValue();
                if (objRememberedValue34 == mediaBackupHelper) {
                    objRememberedValue34 = new NoOpLambda(12);
                    composer.updateRememberedValue(objRememberedValue34);
                }
                // The clickable gets the remembered interaction source and a NoOpLambda click
                // action. While firstVisibleIndex is 0, the bar keeps the plain modifier instead.
                clickModifier = ClickableModifier.of(clickModifier, interactionSource, null, false, null, (Function0) objRememberedValue34, 28);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1974707500);
                composer.endReplaceGroup();
            }
            SurfaceCompat.AnimatedToolbar(barModifier.then(clickModifier), bottomBarVisible, firstVisibleIndex.getIntValue(), false, ComposeExtensions.rememberComposableLambda(194053506, new BottomBarLambda(iconActions, menuActions, moreMenuVisible, 0), composer), composer, 24576);
            // Assigned before the rest of the body so that the restart lambda at the end receives
            // the view model resolved in this pass.
            resolvedViewModel = collectionSortViewModel2;
            // The move sheet shows while moveSheetVisible is true. It receives the target list
            // chosen by collection type, along with moveSheetVisible and createCollectionVisible.
            ComposeExtensions.AnimatedVisibility((Boolean) moveSheetVisible.getValue(), null, AnimationSpecs.fadeIn(ComposeExtensions.tween(500, 6, null), 2).plus(AnimationSpecs.scaleIn(ComposeExtensions.tween(500, 6, null), 0.8f)), AnimationSpecs.fadeOut(ComposeExtensions.tween(300, 6, null), 2).plus(AnimationSpecs.scaleOut(ComposeExtensions.tween(300, 6, null))), null, ComposeExtensions.rememberComposableLambda(-1268660804, new MoveSheetLambda(targets, resolvedViewModel, moveSheetVisible, createCollectionVisible), composer), composer, 196608, 18);
            // Closes the Box. The dialogs and sheets that follow are emitted after it, not as its
            // children.
            composer.endNode();
            boolean zBooleanValue5 = (Boolean) createCollectionVisible.getValue();
            String strH12 = CallbackRunner.stringResource(R.string.add_collection_action, composer);
            String strH13 = CallbackRunner.stringResource(R.string.placeholders_collection_name, composer);
            Object objRememberedValue35 = composer.rememberedValue();
            if (objRememberedValue35 == mediaBackupHelper) {
                objRememberedValue35 = new VisibilityLambda(createCollectionVisible, 5);
                composer.updateRememberedValue(objRememberedValue35);
            }
            Function0 dismissCreateCollection = (Function0) objRememberedValue35;
            boolean zChangedInstance9 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue36 = composer.rememberedValue();
            if (zChangedInstance9 || objRememberedValue36 == mediaBackupHelper) {
                objRememberedValue36 = new PickLambda(resolvedViewModel, createCollectionVisible, 0);
                composer.updateRememberedValue(objRememberedValue36);
            }
            Function1 onCreateCollection = (Function1) objRememberedValue36;
            Function2 collectionIcon = DialogIcons.createCollectionIcon;
            boolean z7 = composer.changedInstance(context) | composer.changed(spaceNotAllowedMessage);
            Object objRememberedValue37 = composer.rememberedValue();
            if (z7 || objRememberedValue37 == mediaBackupHelper) {
                // The name check receives context and spaceNotAllowedMessage and goes to the
                // dialog as its last function argument.
                objRememberedValue37 = new CollectionNameCheckLambda(0, context, spaceNotAllowedMessage);
                composer.updateRememberedValue(objRememberedValue37);
            }
            // The create-collection dialog shows while createCollectionVisible is true. Its
            // confirm action is a PickLambda over the view model and that same flag.
            OptionsDialog.TextInputDialog(zBooleanValue5, strH12, dismissCreateCollection, onCreateCollection, strH13, null, collectionIcon, (Function1) objRememberedValue37, composer, 1573248, 32);
            boolean zBooleanValue6 = (Boolean) addTagVisible.getValue();
            boolean zChangedInstance10 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue38 = composer.rememberedValue();
            if (zChangedInstance10 || objRememberedValue38 == mediaBackupHelper) {
                objRememberedValue38 = new TagSuggestionsLambda(resolvedViewModel);
                composer.updateRememberedValue(objRememberedValue38);
            }
            Function1 tagSuggestions = (Function1) objRememberedValue38;
            Object objRememberedValue39 = composer.rememberedValue();
            if (objRememberedValue39 == mediaBackupHelper) {
                objRememberedValue39 = new VisibilityLambda(addTagVisible, 6);
                composer.updateRememberedValue(objRememberedValue39);
            }
            Function0 dismissAddTag = (Function0) objRememberedValue39;
            boolean zChangedInstance11 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue40 = composer.rememberedValue();
            if (zChangedInstance11 || objRememberedValue40 == mediaBackupHelper) {
                objRememberedValue40 = new PickLambda(resolvedViewModel, addTagVisible, 1);
                composer.updateRememberedValue(objRememberedValue40);
            }
            // The add-tag dialog takes its dismiss lambda, a PickLambda over addTagVisible, and
            // TagSuggestionsLambda, which is rebuilt only for a new view model.
            CallbackRunner.AddTagDialog(zBooleanValue6, dismissAddTag, (Function1) objRememberedValue40, tagSuggestions, composer, 48);
            boolean zBooleanValue8 = (Boolean) sortSheetVisible.getValue();
            String strH14 = CallbackRunner.stringResource(R.string.sort_title, composer);
            // Each pair from sortOptions is reversed so that the sort list matches the media type
            // and duplicate lists below, with the option first and its label second. The list is
            // rebuilt on every composition.
            List sortOptionPairs = resolvedViewModel.sortOptions().stream().map(option -> new Pair(option.getSecond(), option.getFirst())).collect(Collectors.toList());
            SortOrder currentSort = unwrapFilterState(uiState).getSort();
            Object objRememberedValue41 = composer.rememberedValue();
            if (objRememberedValue41 == mediaBackupHelper) {
                objRememberedValue41 = new VisibilityLambda(sortSheetVisible, 7);
                composer.updateRememberedValue(objRememberedValue41);
            }
            Function0 dismissSort = (Function0) objRememberedValue41;
            boolean zChangedInstance13 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue42 = composer.rememberedValue();
            if (zChangedInstance13 || objRememberedValue42 == mediaBackupHelper) {
                objRememberedValue42 = new PickLambda(resolvedViewModel, sortSheetVisible, 2);
                composer.updateRememberedValue(objRememberedValue42);
            }
            // Each of the three sheets gets its flag, title, current value, option pairs, dismiss
            // lambda and a PickLambda over the same flag.
            ComboSection.OptionsSheet(zBooleanValue8, strH14, currentSort, sortOptionPairs, dismissSort, (Function1) objRememberedValue42, composer, 24576);
            boolean zBooleanValue9 = (Boolean) mediaTypeSheetVisible.getValue();
            String strH15 = CallbackRunner.stringResource(R.string.media_type_title, composer);
            EnumEntries mediaTypes = MediaType.getEntries();
            // One (type, label) pair per MediaType in enum order. A trailing (null, "All") pair
            // lets the sheet select no media-type filter.
            ArrayList mediaTypePairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mediaTypes, 10));
            Iterator iterator = mediaTypes.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                MediaType mediaType = (MediaType) iterator.next();
                mediaTypePairs.add(new Pair(mediaType, SurfaceCompat.labelOf(mediaType)));
            }
            List mediaTypeOptions = CollectionsKt.plus(mediaTypePairs, new Pair(null, "All"));
            // A null media-type filter matches the trailing (null, "All") pair.
            MediaType currentMediaType = unwrapFilterState(uiState).getFilters().getMediaType();
            Object objRememberedValue44 = composer.rememberedValue();
            if (objRememberedValue44 == mediaBackupHelper) {
                objRememberedValue44 = new VisibilityLambda(mediaTypeSheetVisible, 8);
                composer.updateRememberedValue(objRememberedValue44);
            }
            Function0 dismissMediaType = (Function0) objRememberedValue44;
            boolean zChangedInstance14 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue45 = composer.rememberedValue();
            if (zChangedInstance14 || objRememberedValue45 == mediaBackupHelper) {
                objRememberedValue45 = new PickLambda(resolvedViewModel, mediaTypeSheetVisible, 3);
                composer.updateRememberedValue(objRememberedValue45);
            }
            ComboSection.OptionsSheet(zBooleanValue9, strH15, currentMediaType, mediaTypeOptions, dismissMediaType, (Function1) objRememberedValue45, composer, 24576);
            boolean zBooleanValue10 = (Boolean) duplicateSheetVisible.getValue();
            String strH16 = CallbackRunner.stringResource(R.string.duplicate_label, composer);
            // This replace group wraps the whole loop, so the three per-option groups inside it
            // sit under one fixed parent key.
            composer.startReplaceGroup(-120533169);
            // Duplicates is a three-state option: TRUE, FALSE and null map to the only, exclude
            // and include labels.
            Iterable duplicateOptions = CollectionsKt.listOf(new Boolean[]{Boolean.TRUE, Boolean.FALSE, null});
            ArrayList duplicatePairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(duplicateOptions, 10));
            for (Boolean option : (Iterable<Boolean>) duplicateOptions) {
                String label;
                // Each branch reads a string resource inside its own replace group with a distinct
                // key. This keeps the slot layout stable when the order or values change.
                if (Intrinsics.areEqual(option, Boolean.TRUE)) {
                    composer.startReplaceGroup(1330435858);
                    label = CallbackRunner.stringResource(R.string.only_button, composer);
                    composer.endReplaceGroup();
                } else if (Intrinsics.areEqual(option, Boolean.FALSE)) {
                    composer.startReplaceGroup(1330437717);
                    label = CallbackRunner.stringResource(R.string.exclude_button, composer);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1330439637);
                    label = CallbackRunner.stringResource(R.string.include_button, composer);
                    composer.endReplaceGroup();
                }
                duplicatePairs.add(new Pair(option, label));
            }
            composer.endReplaceGroup();
            // A null duplicates filter matches the (null, include) pair.
            Boolean duplicates = unwrapFilterState(uiState).getFilters().getDuplicates();
            Object objRememberedValue46 = composer.rememberedValue();
            if (objRememberedValue46 == mediaBackupHelper) {
                objRememberedValue46 = new VisibilityLambda(duplicateSheetVisible, 10);
                composer.updateRememberedValue(objRememberedValue46);
            }
            Function0 dismissDuplicates = (Function0) objRememberedValue46;
            boolean zChangedInstance15 = composer.changedInstance(resolvedViewModel);
            Object objRememberedValue47 = composer.rememberedValue();
            if (zChangedInstance15 || objRememberedValue47 == mediaBackupHelper) {
                objRememberedValue47 = new PickLambda(resolvedViewModel, duplicateSheetVisible, 4);
                composer.updateRememberedValue(objRememberedValue47);
            }
            ComboSection.OptionsSheet(zBooleanValue10, strH16, duplicates, duplicatePairs, dismissDuplicates, (Function1) objRememberedValue47, composer, 24576);
        } else {
            // Skipped: nothing is emitted, and the view model passed in is kept as the resolved
            // one for the restart lambda.
            composer.skipToGroupEnd();
            resolvedViewModel = collectionSortViewModel;
        }
        ScopeUpdateScope scopeUpdateEndRestartGroup2 = composer.endRestartGroup();
        if (scopeUpdateEndRestartGroup2 != null) {
            // The restart lambda carries the resolved view model, so the next recomposition reuses
            // it instead of resolving it again.
            scopeUpdateEndRestartGroup2.updateScope(new FilterScreenLambda(columnCountFlow, builder, setTopBar, onOpen, callback, filterCallbacks, resolvedViewModel, changed, 1));
        }
    }

    /**
     * Casts without checking: a value that is not a ResultHolder throws ClassCastException.
     */
    public static final ResultHolder unwrapFilterState(State mutableValue) {
        // Reading State.getValue during composition records the read, so each call site makes the
        // current scope recompose when uiState changes.
        return (ResultHolder) mutableValue.getValue();
    }
}
