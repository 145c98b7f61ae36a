/*
 * Compose pieces of the collection items screen: a paged grid with selection highlighting,
 * toolbars, text and option dialogs, a move sheet, a full-screen viewer and the app's top bar.
 * User actions reach CollectionSortViewModel as intents through onIntent. Which dialogs and menus
 * are open lives in MutableState objects owned by the caller; these functions only flip them.
 * Hidden dialogs return before composing anything, so the state they remember is dropped and
 * starts again the next time they show.
 */
package unnamed

import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import androidx.paging.compose.LazyPagingItems
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import com.zenmero.smartscan.R

/** The collection items screen's grid and its empty text. */
object RoomUtils {
    /** The items in `columnCount` columns below `topPadding` pixels; a selected item is highlighted while selecting. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    @JvmStatic
    fun SelectionGrid(
        hasItems: Boolean, items: LazyPagingItems<MediaItem>, excluded: Set<Long>, selected: Set<Long>, allSelected: Boolean,
        onClick: (MediaItem) -> Unit, onLongClick: (MediaItem) -> Unit, onScroll: (Int) -> Unit, columnCount: Int,
        topPadding: Int, selecting: Boolean, modifier: Modifier? = null, onError: (AsyncImagePainter.State.Error) -> Unit,
    ) {
        // Returning before rememberLazyGridState means the grid state is not kept while there are
        // no items. When items come back, the scroll position starts again at the top.
        if (!hasItems) return
        val gridState = rememberLazyGridState()
        // snapshotFlow emits only when the index changes. This index counts items, not rows: with
        // 3 columns, scrolling past two full rows reports 6. Because the effect is keyed on
        // gridState, it keeps running across recompositions.
        LaunchedEffect(gridState) { snapshotFlow { gridState.firstVisibleItemIndex }.collect { onScroll(it) } }
        // topPadding arrives in pixels and is turned into dp with the current density. For
        // example, 168 px at density 2.625 becomes 64 dp of top content padding.
        val top = with(LocalDensity.current) { topPadding.toDp() }
        // GridCells.Fixed needs a column count above zero.
        LazyVerticalGrid(GridCells.Fixed(columnCount), (modifier ?: Modifier).fillMaxSize(), gridState, PaddingValues(top = top)) {
            // Items have no keys, only positions. Reading items[index] is what makes the paging
            // list load around that position, and a slot whose item is still null draws nothing.
            items(items.itemCount) { index ->
                val item = items[index] ?: return@items
                // Selection has two forms. With allSelected, every item counts as selected except
                // those in excluded; otherwise only ids in selected count. For example,
                // allSelected with excluded {5} highlights item 6 but not item 5. When not
                // selecting, nothing is highlighted, whatever the sets hold.
                val isSelected = selecting && if (allSelected) item.id !in excluded else item.id in selected
                // The background is applied before the inner padding, so a selected cell shows a 4
                // dp frame in the primary colour around the image. The outer 2 dp padding and the
                // 1:1 aspect ratio keep every cell square and spaced.
                AsyncImage(item.uri, null, Modifier.padding(2.dp).aspectRatio(1f)
                    .background(if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
                    .padding(if (isSelected) 4.dp else 0.dp)
                    .semantics { contentDescription = "media ${item.id}" }
                    .combinedClickable(onClick = { onClick(item) }, onLongClick = { onLongClick(item) }),
                    onError = onError)
            }
        }
    }

    @Composable
    @JvmStatic
    fun EmptyPlaceholder(visible: Boolean, modifier: Modifier? = null) {
        // Nothing is drawn when visible is false.
        if (visible) Text(stringResource(R.string.empty_collection), modifier ?: Modifier)
    }
}

object SurfaceCompat {
    /** A bar shown while `visible`; raised once the grid has scrolled off its first item. */
    @Composable
    @JvmStatic
    fun AnimatedToolbar(modifier: Modifier, visible: Boolean, firstVisibleIndex: Int, top: Boolean, content: @Composable () -> Unit) {
        // The modifier (the bar's place in the screen's box) goes on the outermost layout, the one the box lays out.
        AnimatedVisibility(visible, modifier) {
            // For example, a first visible index of 0 gives a flat bar, while any later index
            // gives 3 dp of tonal elevation.
            Surface(Modifier.fillMaxWidth(), tonalElevation = if (firstVisibleIndex != 0) 3.dp else 0.dp) {
                // Horizontal scrolling lets a row of actions wider than the screen scroll instead
                // of being clipped.
                Row(Modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(4.dp), Alignment.CenterVertically) { content() }
            }
        }
    }

    /**
     * This is the enum constant's name as written, for example "IMAGE", not a localized string.
     */
    @JvmStatic
    fun labelOf(type: MediaType): String = type.name
}

object OptionsDialog {
    /** A one-line text dialog; a text that is not blank and passes `validate` goes to onConfirm. */
    @Composable
    @JvmStatic
    fun TextInputDialog(
        visible: Boolean, title: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit, placeholder: String,
        initial: String? = null, icon: (@Composable () -> Unit)?, validate: (String) -> Boolean,
    ) {
        // Returning here discards the remembered text, so reopening the dialog starts again from
        // initial.
        if (!visible) return
        // initial is read only when the visible dialog first composes. A later change to initial
        // does not replace text the user is editing.
        var text by remember { mutableStateOf(initial ?: "") }
        // Confirm trims the text. Blank text, or text that validate rejects, leaves the dialog
        // open with no message; for example, "  trip " is validated and confirmed as "trip".
        // Neither path closes the dialog here: hiding it is left to the caller's onConfirm or
        // onDismiss.
        AlertDialog(onDismiss, icon = icon, title = { Text(title) },
            text = { OutlinedTextField(text, { text = it }, placeholder = { Text(placeholder) }, singleLine = true) },
            confirmButton = { TextButton({ if (text.isNotBlank() && validate(text.trim())) onConfirm(text.trim()) }) { Text(stringResource(R.string.confirm_action)) } },
            dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.cancel_action)) } })
    }
}

object CallbackRunner {
    /** stringResource(id) for the Java screen, which holds the composer: the string in the composition's context. */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String {
        // Reading LocalConfiguration makes the caller's composition depend on it. A configuration
        // change such as a locale switch then recomposes the caller and looks the string up again,
        // while the value read here is discarded.
        composer.consume(LocalConfiguration)
        // The string comes from the resources of the context the composition provides, so it
        // follows that context's locale.
        return composer.consume(LocalContext).resources.getString(id)
    }

    /** The tag name dialog; the known tags are its placeholder, and a leading '#' is dropped. */
    @Composable
    @JvmStatic
    fun AddTagDialog(visible: Boolean, onDismiss: () -> Unit, onConfirm: (String) -> Unit, suggestions: (String) -> List<String>) {
        if (!visible) return
        // The placeholder comes from suggestions called with an empty query: for example, ["cat",
        // "dog"] shows "#cat #dog". Input " #trip " is trimmed to "#trip", and one leading '#' is
        // removed before onConfirm receives "trip".
        OptionsDialog.TextInputDialog(true, stringResource(R.string.add_tag_action), onDismiss, { onConfirm(it.removePrefix("#")) },
            suggestions("").joinToString(" ") { "#" + it }, null, null) { true }
    }
}

object ComboSection {
    /** A list of (value, label) options, the current one marked. */
    @Composable
    @JvmStatic
    fun OptionsSheet(visible: Boolean, title: String, current: Any?, options: List<Pair<Any?, String>>, onDismiss: () -> Unit, onPick: (Any?) -> Unit) {
        if (!visible) return
        // The confirm slot is empty, so the dialog ends only by picking an option or dismissing
        // it. onPick does not close the dialog itself.
        AlertDialog(onDismiss, confirmButton = {}, title = { Text(title) }, text = {
            Column {
                // An option is marked when its value equals current by ==. If no value is equal,
                // nothing is marked.
                options.forEach { (value, label) ->
                    TextButton({ onPick(value) }) { Text(if (value == current) "● $label" else label) }
                }
            }
        })
    }
}

object RowUtils {
    /** The move icon, built on first use by the screen. */
    @JvmField
    var moveIconCache: ImageVector? = null

    @JvmStatic
    fun shareIcon(): ImageVector = Icons.Filled.Share
}

object ComposeIcons {
    @JvmStatic
    fun moreIcon(): ImageVector = Icons.Filled.MoreVert
}

object DialogIcons {
    /**
     * Its type matches TextInputDialog's icon parameter, so it can be passed there directly.
     */
    @JvmField
    val createCollectionIcon: @Composable () -> Unit = { Icon(Icons.Filled.Add, null) }
}

/** The collection items screen's toolbars, move sheet, viewer and the app's top bar. */
object FilterScreenParts {
    /** The selection's count, select all and cancel. */
    @Composable
    @JvmStatic
    fun SelectionToolbar(vm: CollectionSortViewModel, state: State<ResultHolder>) {
        // Reading state.value during composition makes this toolbar recompose whenever the
        // ResultHolder changes.
        val selection = state.value.selection
        Text("${selection.count}", Modifier.padding(12.dp))
        // The intent carries the opposite of the current state: when all are selected it sends
        // false, otherwise true.
        TextButton({ vm.onIntent(ToggleIntent(!selection.allSelected)) }) { Text(stringResource(R.string.select_all_action)) }
        TextButton({ vm.onIntent(DeselectAllIntent) }) { Text(stringResource(R.string.cancel_action)) }
    }

    /** The selection's actions with their icons, and the overflow menu of the others. */
    @Composable
    @JvmStatic
    fun SelectionActions(iconActions: List<IconAction>, menuActions: List<FilterAction>, moreMenu: MutableState<Boolean>) {
        // Disabled actions are still shown; only their click is turned off.
        iconActions.forEach { action ->
            TextButton(action.onClick, enabled = action.enabled) {
                Icon(action.icon, null)
                Text(action.label)
            }
        }
        // The Box anchors the menu at this point in the row. Nothing here opens the menu, so
        // opening it is up to the caller through moreMenu.
        Box {
            DropdownMenu(moreMenu.value, { moreMenu.value = false }) {
                menuActions.forEach { action ->
                    DropdownMenuItem({ Text(action.label) }, { moreMenu.value = false; action.onClick() }, enabled = action.enabled)
                }
            }
        }
    }

    /** Members move to another tag or named auto collection (not the opened one), or to a new collection. */
    @Composable
    @JvmStatic
    fun MoveSheet(targets: List<*>, vm: CollectionSortViewModel, moveVisible: MutableState<Boolean>, createVisible: MutableState<Boolean>) {
        // selected is the collection currently open, or null. With null, the comparisons below
        // exclude no target.
        val opened = vm.uiStateFlow.collectAsState().value.selected
        // Rows are compared with the open collection by name and clusters by id, and clusters with
        // a null or empty label are dropped. Targets of any other type are skipped. For example,
        // with "Trips" open, a MediaRow named "Trips" is left out.
        val names = targets.mapNotNull {
            when (it) {
                is MediaRow -> it.name.takeIf { name -> name != opened?.name }
                is ClusterSummary -> it.label?.takeIf { label -> label.isNotEmpty() && it.clusterId != opened?.id }
                else -> null
            }
        }
        AlertDialog({ moveVisible.value = false }, confirmButton = {}, title = { Text(stringResource(R.string.move_action)) }, text = {
            Column {
                names.forEach { name ->
                    TextButton({ vm.onIntent(LoadingIntent(name)); moveVisible.value = false }) { Text(name) }
                }
                // The move sheet closes before the create dialog opens, so only one of them shows
                // at a time.
                TextButton({ moveVisible.value = false; createVisible.value = true }) { Text(stringResource(R.string.add_collection_action)) }
            }
        })
    }

    /** The viewer over the screen, once an item is focused and the items are loaded. */
    @Composable
    @JvmStatic
    fun ViewerOverlay(vm: CollectionSortViewModel, headerItems: MutableState<List<MediaItem>?>, state: State<ResultHolder>) {
        // Nothing is drawn until both a focused item and the loaded item list exist.
        val focused = state.value.focusedItem ?: return
        val items = headerItems.value ?: return
        // One intent type carries both a step, with the neighbouring item, and a close, with null.
        MediaViewer(items, focused, { vm.onIntent(TagIntent(it)) }) { vm.onIntent(TagIntent(null)) }
    }

    /** The app's top bar: a screen's title, back and actions. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun AppTopBar(spec: TopBarSpec) {
        TopAppBar({ Text(spec.title, style = MaterialTheme.typography.titleLarge) },
            navigationIcon = { TextButton(spec.onBack) { Text("‹") } },
            actions = { spec.actions.forEach { TextButton(it.onClick, enabled = it.enabled) { Text(it.label) } } })
    }
}

/** The focused item (found among the items by its id) full screen, with the steps to its neighbours and a close button. */
@Composable
fun MediaViewer(items: List<MediaItem>, focused: MediaItem, onStep: (MediaItem) -> Unit, onClose: () -> Unit) {
    // While the viewer is composed, the system back gesture closes it instead of leaving the
    // screen. This handler is registered before the early return below, so back still closes the
    // viewer when the focused id is not found.
    BackHandler { onClose() }
    // The match is by id, not by object equality, so a reloaded copy of the focused item still
    // matches. An id that is missing gives -1, and getOrNull(-1) ends the viewer with nothing
    // drawn.
    val index = items.indexOfFirst { it.id == focused.id }
    val item = items.getOrNull(index) ?: return
    val context = LocalContext.current
    // One player is created per viewer and kept across steps between items. It uses the context
    // present at first composition.
    val player = remember { ExoPlayer.Builder(context).build() }
    // The player is released when the viewer leaves the composition.
    DisposableEffect(player) { onDispose { player.release() } }
    // Changing item cancels the previous playback coroutine and starts a new one for the new item.
    LaunchedEffect(item, player) { VideoPlayback.handle(item, player) }
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface)) {
        AsyncImage(item.uri, null, Modifier.fillMaxSize().semantics { contentDescription = "viewer ${item.id}" })
        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            // Disabled at index 0, so items[index - 1] is never read below zero.
            TextButton({ onStep(items[index - 1]) }, enabled = index > 0) { Text("‹") }
            // The position shown is one-based: index 0 of 12 items reads "1 / 12".
            Text("${index + 1} / ${items.size}", Modifier.padding(12.dp))
            // Disabled at the last index, so items[index + 1] never goes past the end.
            TextButton({ onStep(items[index + 1]) }, enabled = index < items.size - 1) { Text("›") }
            TextButton(onClose) { Text(stringResource(R.string.close_action)) }
        }
    }
}
