package unnamed

import androidx.compose.runtime.DisposableEffect
import androidx.media3.exoplayer.ExoPlayer
import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import coil3.compose.AsyncImage
import com.zenmero.smartscan.R

/**
 * A collection's items (an auto collection or a tag): grid, sort and filters, selection and its actions, and the
 * full-screen viewer. The collection comes from the collections screen through the "collection" saved state.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaFilterScreen(
    builder: ClusterItem?,
    onBack: () -> Unit,
    vm: CollectionSortViewModel = viewModel(factory = AppGraph.instance.viewModelFactory),
) {
    if (builder == null) return
    val context = LocalContext.current
    val state by vm.uiStateFlow.collectAsState()
    val items = vm.pagedItems.collectAsLazyPagingItems()
    val list by vm.sortedList.collectAsState()
    val tags by vm.sortState.collectAsState()
    val clusters by vm.sortedItems.collectAsState()
    var sheet by remember { mutableStateOf<String?>(null) }
    var dialog by remember { mutableStateOf<String?>(null) }
    var deleteTargets by remember { mutableStateOf<List<MediaItem>>(emptyList()) }
    var deletingTag by remember { mutableStateOf(false) }
    val spaceNotAllowedMessage = stringResource(R.string.alert_space_not_allowed)
    val deleteLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        if (it.resultCode == Activity.RESULT_OK) vm.onIntent(AllIntent(deleteTargets))
    }
    LaunchedEffect(builder) { vm.onIntent(ResetIntent(builder)) }
    LaunchedEffect(Unit) {
        vm.eventFlow.collect { event ->
            val request = event.request
            if (request != null) {
                deleteLauncher.launch(IntentSenderRequest.Builder(request).build())
            } else if (event.message != null) {
                Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    val selection = state.selection
    val selectedItems = list.filter { if (selection.allSelected) it.id !in selection.excluded else it.id in selection.selected }
    BackHandler(selection.isSelectionMode && state.tag == null) { vm.onIntent(DeselectAllIntent) }
    // The screen leaves once the tag is gone.
    if (deletingTag && state.selected == null) LaunchedEffect(Unit) { onBack() }

    Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(displayName(state.selected ?: builder), style = MaterialTheme.typography.titleLarge)
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            // Sort, media type and duplicates are disabled while the view model is busy.
            TextButton({ sheet = "sort" }, enabled = !state.loading) { Text(stringResource(R.string.sort_action)) }
            TextButton({ sheet = "type" }, enabled = !state.loading) { Text(stringResource(R.string.media_type_title)) }
            TextButton({ sheet = "duplicates" }, enabled = !state.loading) { Text(stringResource(R.string.duplicate_label)) }
            if (builder.type == CollectionType.TAG) {
                TextButton({ dialog = "rename" }) { Text(stringResource(R.string.rename_action)) }
                TextButton({ deletingTag = true; vm.onIntent(ClearIntent) }) { Text(stringResource(R.string.delete_collection_action)) }
            }
        }
        if (selection.isSelectionMode) {
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("${selection.count}", Modifier.padding(12.dp))
                TextButton({ vm.onIntent(ToggleIntent(!selection.allSelected)) }) { Text(stringResource(R.string.select_all_action)) }
                TextButton({ vm.onIntent(ActionIntent(ActionType.SHARE, context)) }) { Text(stringResource(R.string.share_action)) }
                TextButton({ dialog = "tag" }) { Text(stringResource(R.string.add_tag_action)) }
                TextButton({ sheet = "move" }, enabled = !state.loading) { Text(stringResource(R.string.move_action)) }
                // Copy takes exactly one image.
                TextButton({ vm.onIntent(ActionIntent(ActionType.COPY, context)) },
                    enabled = selectedItems.size == 1 && selectedItems.first().mediaType == MediaType.IMAGE) {
                    Text(stringResource(R.string.copy_to_clipboard_action))
                }
                if (builder.type == CollectionType.TAG) {
                    TextButton({ vm.onIntent(ActionIntent(ActionType.REMOVE, context)) }) { Text(stringResource(R.string.remove_tag_action)) }
                }
                TextButton({ deleteTargets = selectedItems; vm.onIntent(ContextIntent(context)) }) { Text(stringResource(R.string.delete_action)) }
                TextButton({ vm.onIntent(DeselectAllIntent) }) { Text(stringResource(R.string.cancel_action)) }
            }
        }
        if (items.itemCount == 0) Text(stringResource(R.string.empty_collection))
        LazyVerticalGrid(GridCells.Fixed(3), Modifier.fillMaxSize()) {
            items(items.itemCount) { index ->
                val item = items[index] ?: return@items
                val selected = if (selection.allSelected) item.id !in selection.excluded else item.id in selection.selected
                AsyncImage(item.uri, null, Modifier.padding(2.dp).aspectRatio(1f)
                    .background(if (selection.isSelectionMode && selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
                    .padding(if (selection.isSelectionMode && selected) 4.dp else 0.dp)
                    .semantics { contentDescription = "media ${item.id}" }
                    .combinedClickable(
                        onClick = { vm.onIntent(if (selection.isSelectionMode) SelectIntent(item.id) else TagIntent(item)) },
                        onLongClick = { if (!selection.isSelectionMode) vm.onIntent(SelectionModeIntent); vm.onIntent(SelectIntent(item.id)) },
                    ),
                    onError = { MediaErrorHandler.handle(it, vm) })
            }
        }
    }

    when (sheet) {
        "sort" -> OptionsSheet(stringResource(R.string.sort_title), state.sort, vm.sortOptions(), { sheet = null }) { vm.onIntent(SortIntent(it)) }
        // One entry per media type, and "All" for no media type filter.
        "type" -> OptionsSheet(stringResource(R.string.media_type_title), state.filters.kind,
            MediaType.entries.map { it.name to it } + ("All" to null), { sheet = null }) { vm.onIntent(MediaTypeIntent(it)) }
        "duplicates" -> OptionsSheet(stringResource(R.string.duplicate_label), state.filters.flag,
            listOf(stringResource(R.string.only_button) to true, stringResource(R.string.exclude_button) to false,
                stringResource(R.string.include_button) to null), { sheet = null }) { vm.onIntent(FlagIntent(it)) }
        // Members move to another tag or named auto collection, or to a new collection.
        "move" -> OptionsSheet<String>(stringResource(R.string.move_action), null,
            (if (builder.type == CollectionType.TAG) tags.filter { it.name != state.selected?.name }.map { it.name to it.name }
            else clusters.map { it as ClusterSummary }.mapNotNull { it.label?.takeIf { label -> label.isNotEmpty() && it.clusterId != builder.id } }.map { it to it }) +
                (stringResource(R.string.add_collection_action) to ""), { sheet = null }) {
            if (it.isEmpty()) dialog = "create" else vm.onIntent(LoadingIntent(it))
        }
    }
    when (dialog) {
        "create" -> TextInputDialog(stringResource(R.string.add_collection_action), stringResource(R.string.placeholders_collection_name), { dialog = null }) { name ->
            // A name with spaces is refused.
            if (name.contains(" ")) {
                Toast.makeText(context, spaceNotAllowedMessage, Toast.LENGTH_SHORT).show()
                false
            } else {
                vm.onIntent(LoadingIntent(name))
                true
            }
        }
        "tag" -> TextInputDialog(stringResource(R.string.add_tag_action), tags.joinToString(" ") { "#" + it.name }, { dialog = null }) { name ->
            vm.onIntent(AddIntent(name.removePrefix("#")))
            true
        }
        "rename" -> TextInputDialog(stringResource(R.string.rename_action), builder.name, { dialog = null }) { name ->
            vm.onIntent(RenameIntent(name))
            true
        }
    }

    state.tag?.let { focused -> MediaViewer(list, focused, { vm.onIntent(TagIntent(it)) }) { vm.onIntent(TagIntent(null)) } }
}

/** The focused item (found among the items by its id) full screen, with the steps to its neighbours and a close button. */
@Composable
fun MediaViewer(items: List<MediaItem>, focused: MediaItem, onStep: (MediaItem) -> Unit, onClose: () -> Unit) {
    BackHandler { onClose() }
    val index = items.indexOfFirst { it.id == focused.id }
    val item = items.getOrNull(index) ?: return
    val context = LocalContext.current
    val player = remember { ExoPlayer.Builder(context).build() }
    DisposableEffect(player) { onDispose { player.release() } }
    LaunchedEffect(item, player) { VideoPlayback.handle(item, player) }
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface)) {
        AsyncImage(item.uri, null, Modifier.fillMaxSize().semantics { contentDescription = "viewer ${item.id}" })
        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton({ onStep(items[index - 1]) }, enabled = index > 0) { Text("‹") }
            Text("${index + 1} / ${items.size}", Modifier.padding(12.dp))
            TextButton({ onStep(items[index + 1]) }, enabled = index < items.size - 1) { Text("›") }
            TextButton(onClose) { Text(stringResource(R.string.close_action)) }
        }
    }
}

@Composable
private fun <T> OptionsSheet(title: String, current: T?, options: List<Pair<String, T>>, onDismiss: () -> Unit, onPick: (T) -> Unit) {
    AlertDialog(onDismiss, confirmButton = {}, title = { Text(title) }, text = {
        Column {
            options.forEach { (label, value) ->
                TextButton({ onPick(value); onDismiss() }) { Text(if (value == current) "● $label" else label) }
            }
        }
    })
}

/** A one-line text dialog; the dialog closes when onConfirm accepts the text. */
@Composable
private fun TextInputDialog(title: String, placeholder: String, onDismiss: () -> Unit, onConfirm: (String) -> Boolean) {
    var text by remember { mutableStateOf("") }
    AlertDialog(onDismiss, title = { Text(title) },
        text = { OutlinedTextField(text, { text = it }, placeholder = { Text(placeholder) }, singleLine = true) },
        confirmButton = { TextButton({ if (text.isNotBlank() && onConfirm(text.trim())) onDismiss() }) { Text(stringResource(R.string.confirm_action)) } },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.cancel_action)) } })
}
