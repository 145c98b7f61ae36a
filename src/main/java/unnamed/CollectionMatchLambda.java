/*
 * Builds one list row's content in one of three variants, chosen by caseIndex. Each call first
 * checks whether it must compose. It then reads the current list from collectionsState and finds
 * the selected element's index. Next it takes a matcher, a select callback, an action handler, a
 * data-source or tag handler and a count handler from the composer's remembered values, building
 * new ones only when their inputs changed. Everything goes to ReorderHelper.reorderItem together
 * with the list and index. The captured fields are shared by all variants, but each branch casts
 * them to different types.
 */
package unnamed;

import java.util.List;

public final class CollectionMatchLambda implements ThreeArgFunction {
    /**
     * Selects the branch in invoke. Values 0 and 1 come from the first constructor, and any other
     * value falls to the default branch, which the second constructor fixes at 2.
     */
    public final int caseIndex;
    public final MutableValue collectionsState;
    /**
     * Holds a MutableValue in the first constructor's variants and a SearchViewModel in the
     * second's. invoke casts it by branch, so the constructor used and caseIndex must agree or a
     * ClassCastException follows.
     */
    public final Object keyState;
    public final CollectionsRepository mediaItem;
    public final OneArgFunction onAction;
    public final DataSource dataSource;
    /**
     * Holds the view model from the first constructor or the MediaTagPair from the second, and
     * each branch in invoke casts it to its own type.
     */
    public final Object capturedValue;

    /**
     * Meant for caseIndex 0 with a CollectionSortViewModel or 1 with a SortOptionsViewModel, since
     * invoke casts to those types. keyState must hold the value whose selected field names the
     * chosen element.
     */
    public CollectionMatchLambda(CollectionsRepository mediaItem, BaseViewModel viewModel, OneArgFunction onAction, DataSource dataSource, MutableValue collectionsState, MutableValue keyState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.mediaItem = mediaItem;
        this.capturedValue = viewModel;
        this.onAction = onAction;
        this.dataSource = dataSource;
        this.collectionsState = collectionsState;
        this.keyState = keyState;
    }

    /**
     * Fixes caseIndex at 2, so invoke takes the default branch, which has no selection state and
     * uses the pair itself as the selected element.
     */
    public CollectionMatchLambda(MediaTagPair mediaTagPair, CollectionsRepository mediaItem, SearchViewModel searchViewModel, OneArgFunction onAction, DataSource dataSource, MutableValue collectionsState) {
        this.caseIndex = 2;
        this.capturedValue = mediaTagPair;
        this.mediaItem = mediaItem;
        this.keyState = searchViewModel;
        this.onAction = onAction;
        this.dataSource = dataSource;
        this.collectionsState = collectionsState;
    }

    /**
     * Receives the item scope, the composer and an int of flags, and every branch returns the unit
     * value after either building the row or skipping to the end of its group.
     */
    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
        UnitValue unit = UnitValue.INSTANCE;
        // Sentinel the composer returns for a slot with nothing remembered yet; each remembered
        // value below is compared against it by identity.
        EmptyMarker empty = RememberDefaults.EMPTY;
        int i = this.caseIndex;
        MutableValue collectionsState = this.collectionsState;
        DataSource dataSource = this.dataSource;
        OneArgFunction onAction = this.onAction;
        Object keyState = this.keyState;
        Object capturedValue = this.capturedValue;
        // Constant false, so the conditional in cases 1 and 2 reduces to the same test as in case
        // 0.
        boolean unchanged = false;
        switch (i) {
            case 0: {
                CollectionSortViewModel collectionSortViewModel = (CollectionSortViewModel) capturedValue;
                ValueState sortState = (MutableValue) keyState;
                ItemScope itemScope = (ItemScope) scopeArg;
                ComposeContext composer = (ComposeContext) composerArg;
                int flags = (Integer) flagsArg;
                // Dereferences the scope so a null argument fails here with a
                // NullPointerException; the scope is not used otherwise.
                itemScope.getClass();
                // The second argument is true unless the masked flags equal 16: flags 16 gives 16
                // & 0x11 = 16 and so false, while flags 17 gives 17 and so true. The low bit goes
                // in as the first argument.
                if (composer.shouldCompose(flags & 1, (flags & 0x11) != 16)) {
                    List list = (List) collectionsState.getValue();
                    list.getClass();
                    List list2 = (List) collectionsState.getValue();
                    list2.getClass();
                    // Looks up the selected value in a fresh read of the list; indexOf gives -1
                    // when no element equals it, and that -1 is passed on unchanged.
                    int selectedIndex = list2.indexOf(((ResultHolder) sortState.getValue()).selected);
                    CollectionsRepository repository = this.mediaItem;
                    boolean repositoryChanged = composer.changed(repository);
                    // rememberedValue takes no key, so each of the five reads in this branch is
                    // matched to its slot by call order. Adding, removing or reordering these
                    // blocks would hand one handler's cached value to another.
                    Object matcher = composer.rememberedValue();
                    if (repositoryChanged || matcher == empty) {
                        // A new bound reference to getCollectionsMatchingMedia is built only when
                        // the repository changed; otherwise the remembered one is reused.
                        BoundMethodReference reference = new BoundMethodReference(2, repository, CollectionsRepository.class, "getCollectionsMatchingMedia",
                                "getCollectionsMatchingMedia(Lcom/zenmero/smartscan/core/media/MediaItem;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                                0, 0, 0);
                        composer.updateRememberedValue(reference);
                        matcher = reference;
                    }
                    SuspendMapper suspendMapper = (SuspendMapper) matcher;
                    boolean viewModelChanged = composer.changed(collectionSortViewModel);
                    Object onSelect = composer.rememberedValue();
                    if (viewModelChanged || onSelect == empty) {
                        onSelect = new CollectionSortLambda(collectionSortViewModel, 1);
                        composer.updateRememberedValue(onSelect);
                    }
                    Callback selectCallback = (Callback) onSelect;
                    TwoArgFunction matchFunction = (TwoArgFunction) suspendMapper;
                    // The non-short-circuit | makes both change checks run on every composition,
                    // whatever the first returns.
                    boolean actionChanged = composer.changed(repository) | composer.changedInstance(onAction);
                    Object actionHandler = composer.rememberedValue();
                    if (actionChanged || actionHandler == empty) {
                        actionHandler = new CollectionsActionLambda(repository, onAction, 0);
                        composer.updateRememberedValue(actionHandler);
                    }
                    TwoArgFunction actionFunction = (TwoArgFunction) actionHandler;
                    boolean dataSourceChanged = composer.changed(dataSource);
                    Object dataSourceHandler = composer.rememberedValue();
                    if (dataSourceChanged || dataSourceHandler == empty) {
                        dataSourceHandler = new DataSourceLambda(dataSource, 2);
                        composer.updateRememberedValue(dataSourceHandler);
                    }
                    Callback dataSourceCallback = (Callback) dataSourceHandler;
                    // Recreated when either the repository or the data source changes; the handler
                    // also captures collectionsState, which is not part of this check.
                    boolean countChanged = composer.changed(repository) | composer.changed(dataSource);
                    Object countHandler = composer.rememberedValue();
                    if (countChanged || countHandler == empty) {
                        countHandler = new CountLambda(0, dataSource, repository, collectionsState);
                        composer.updateRememberedValue(countHandler);
                    }
                    // Passes the list, the selected index (possibly -1), the built callbacks and a
                    // null tag function; the two trailing int constants are forwarded as given.
                    ReorderHelper.reorderItem(list, selectedIndex, selectCallback, false, matchFunction, actionFunction, dataSourceCallback, null, (TwoArgFunction) countHandler, composer, 12582912, 8);
                } else {
                    // Taken when the composer reports it need not compose; none of the remembered
                    // slots are read or written in that case.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                SortOptionsViewModel sortOptionsViewModel = (SortOptionsViewModel) capturedValue;
                ValueState sortState = (MutableValue) keyState;
                ItemScope itemScope = (ItemScope) scopeArg;
                ComposeContext composer = (ComposeContext) composerArg;
                int flags = (Integer) flagsArg;
                itemScope.getClass();
                // Same test as case 0 written with a conditional; both arms amount to (flags &
                // 0x11) != 16.
                if (composer.shouldCompose(flags & 1, (flags & 0x11) != 16 ? true : unchanged)) {
                    List list = (List) collectionsState.getValue();
                    list.getClass();
                    List list2 = (List) collectionsState.getValue();
                    list2.getClass();
                    // Reads selected from a Response instead of a ResultHolder; the lookup and the
                    // -1 handling match case 0.
                    int selectedIndex = list2.indexOf(((Response) sortState.getValue()).selected);
                    CollectionsRepository repository = this.mediaItem;
                    boolean repositoryChanged = composer.changed(repository);
                    Object matcher = composer.rememberedValue();
                    if (repositoryChanged || matcher == empty) {
                        BoundMethodReference reference = new BoundMethodReference(2, repository, CollectionsRepository.class, "getCollectionsMatchingMedia",
                                "getCollectionsMatchingMedia(Lcom/zenmero/smartscan/core/media/MediaItem;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                                0, 0, 1);
                        composer.updateRememberedValue(reference);
                        matcher = reference;
                    }
                    SuspendMapper suspendMapper = (SuspendMapper) matcher;
                    boolean viewModelChanged = composer.changed(sortOptionsViewModel);
                    Object onSelect = composer.rememberedValue();
                    if (viewModelChanged || onSelect == empty) {
                        // Apart from this callback's class and the integers given to the handlers,
                        // this branch repeats case 0 step for step.
                        onSelect = new CollectionAction(9, sortOptionsViewModel);
                        composer.updateRememberedValue(onSelect);
                    }
                    Callback selectCallback = (Callback) onSelect;
                    TwoArgFunction matchFunction = (TwoArgFunction) suspendMapper;
                    boolean actionChanged = composer.changed(repository) | composer.changedInstance(onAction);
                    Object actionHandler = composer.rememberedValue();
                    if (actionChanged || actionHandler == empty) {
                        actionHandler = new CollectionsActionLambda(repository, onAction, 1);
                        composer.updateRememberedValue(actionHandler);
                    }
                    TwoArgFunction actionFunction = (TwoArgFunction) actionHandler;
                    boolean dataSourceChanged = composer.changed(dataSource);
                    Object dataSourceHandler = composer.rememberedValue();
                    if (dataSourceChanged || dataSourceHandler == empty) {
                        dataSourceHandler = new DataSourceLambda(dataSource, 3);
                        composer.updateRememberedValue(dataSourceHandler);
                    }
                    Callback dataSourceCallback = (Callback) dataSourceHandler;
                    boolean countChanged = composer.changed(repository) | composer.changed(dataSource);
                    Object countHandler = composer.rememberedValue();
                    if (countChanged || countHandler == empty) {
                        countHandler = new CountLambda(1, dataSource, repository, collectionsState);
                        composer.updateRememberedValue(countHandler);
                    }
                    ReorderHelper.reorderItem(list, selectedIndex, selectCallback, false, matchFunction, actionFunction, dataSourceCallback, null, (TwoArgFunction) countHandler, composer, 12582912, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Reached for every caseIndex other than 0 and 1, not just 2. It expects capturedValue
            // to be a MediaTagPair and keyState a SearchViewModel, as set by the second
            // constructor.
            default: {
                MediaTagPair mediaTagPair = (MediaTagPair) capturedValue;
                SearchViewModel searchViewModel = (SearchViewModel) keyState;
                ItemScope itemScope = (ItemScope) scopeArg;
                ComposeContext composer = (ComposeContext) composerArg;
                int flags = (Integer) flagsArg;
                itemScope.getClass();
                if (composer.shouldCompose(flags & 1, (flags & 0x11) != 16 ? true : unchanged)) {
                    List list = (List) collectionsState.getValue();
                    list.getClass();
                    List list2 = (List) collectionsState.getValue();
                    list2.getClass();
                    // The pair itself is the selection, so the index is its position in the list
                    // under equals, or -1 when absent.
                    int selectedIndex = list2.indexOf(mediaTagPair);
                    CollectionsRepository repository = this.mediaItem;
                    boolean repositoryChanged = composer.changed(repository);
                    Object matcher = composer.rememberedValue();
                    if (repositoryChanged || matcher == empty) {
                        BoundMethodReference reference = new BoundMethodReference(2, repository, CollectionsRepository.class, "getCollectionsMatchingMedia",
                                "getCollectionsMatchingMedia(Lcom/zenmero/smartscan/core/media/MediaItem;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                                0, 0, 8);
                        composer.updateRememberedValue(reference);
                        matcher = reference;
                    }
                    SuspendMapper suspendMapper = (SuspendMapper) matcher;
                    boolean viewModelChanged = composer.changed(searchViewModel);
                    Object onSelect = composer.rememberedValue();
                    if (viewModelChanged || onSelect == empty) {
                        onSelect = new SelectionLambda(searchViewModel, 7);
                        composer.updateRememberedValue(onSelect);
                    }
                    Callback selectCallback = (Callback) onSelect;
                    TwoArgFunction matchFunction = (TwoArgFunction) suspendMapper;
                    boolean actionChanged = composer.changed(repository) | composer.changedInstance(onAction);
                    Object actionHandler = composer.rememberedValue();
                    if (actionChanged || actionHandler == empty) {
                        actionHandler = new CollectionsActionLambda(repository, onAction, 2);
                        composer.updateRememberedValue(actionHandler);
                    }
                    TwoArgFunction actionFunction = (TwoArgFunction) actionHandler;
                    // Stands in for the data-source callback of the other branches and is keyed on
                    // both the view model and the pair, so a change to either rebuilds it.
                    boolean tagChanged = composer.changed(searchViewModel) | composer.changed(mediaTagPair);
                    Object tagHandler = composer.rememberedValue();
                    if (tagChanged || tagHandler == empty) {
                        tagHandler = new SearchTagLambda(searchViewModel, mediaTagPair, 29);
                        composer.updateRememberedValue(tagHandler);
                    }
                    OneArgFunction tagFunction = (OneArgFunction) tagHandler;
                    boolean countChanged = composer.changed(repository) | composer.changed(dataSource);
                    Object countHandler = composer.rememberedValue();
                    if (countChanged || countHandler == empty) {
                        countHandler = new CountLambda(2, dataSource, repository, collectionsState);
                        composer.updateRememberedValue(countHandler);
                    }
                    // Passes null where the other branches pass the data-source callback, supplies
                    // the tag function instead, and uses different trailing int constants.
                    ReorderHelper.reorderItem(list, selectedIndex, selectCallback, false, matchFunction, actionFunction, null, tagFunction, (TwoArgFunction) countHandler, composer, 0, 72);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
