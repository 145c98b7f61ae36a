package unnamed

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import coil3.compose.AsyncImage
import com.zenmero.smartscan.R

/** The search screen: query, image search, filters, recent searches, results with selection and share. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchScreen(shared: Request?, vm: SearchViewModel = viewModel(factory = AppGraph.instance.viewModelFactory)) {
    val state by vm.state.collectAsState()
    val results = vm.searchResults.collectAsLazyPagingItems()
    val context = LocalContext.current
    LaunchedEffect(shared) { SearchRequestHandler.handle(shared, vm) }
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        if (uri != null) vm.handleAction(Action.SearchByImage(uri))
    }
    Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        BasicTextField(vm.queryField, Modifier.fillMaxWidth().border(1.dp, MaterialTheme.colorScheme.outline).padding(12.dp),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface))
        val query = vm.queryField.text.toString()
        val tags by vm.tags.collectAsState()
        val names = vm.suggestTags(query, vm.queryField.selection.end, true)
        if (names.isNotEmpty()) {
            val suggestion = SuggestionItem(names, { name: Any? ->
                tags.firstOrNull { it.name == name }?.let { vm.handleAction(Action.Tag(it)) }
            }, query.removePrefix("#"))
            LazyColumn(Modifier.heightIn(max = 240.dp)) { items(names.size) { suggestion.invoke(this, it, currentComposer, 0) } }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = {
                vm.handleAction(Action.SaveRecentSearch(query))
                vm.handleAction(Action.Search)
            }) { Text(stringResource(R.string.search_action)) }
            Button(onClick = { pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) {
                Text(stringResource(R.string.search_by_image_action))
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            MediaType.entries.forEach { type ->
                FilterChip(state.filters.mediaType == type, { vm.handleAction(Action.UpdateMediaType(type)) }, { Text(type.name) })
            }
            DateChip(stringResource(R.string.date_from_label), state.filters.dateFrom, { vm.handleAction(Action.Browse(it)) }) {
                vm.handleAction(Action.ClearDateFrom)
            }
            DateChip(stringResource(R.string.date_to_label), state.filters.dateTo, { vm.handleAction(Action.SetDateTo(it)) }) {
                vm.handleAction(Action.ClearDateTo)
            }
        }
        if (state.ids.isEmpty() && state.recentSearches.isNotEmpty()) {
            Row {
                Text(stringResource(R.string.recent_searches_title), Modifier.weight(1f))
                TextButton({ vm.handleAction(Action.ClearRecentSearches) }) { Text(stringResource(R.string.clear_all_action)) }
            }
            val recents = ListItemsContent(state.recentSearches, 48f, { recent: Any? ->
                vm.queryField.edit { replace(0, length, recent as String) }
                vm.handleAction(Action.Search)
            }, { recent: Any? -> vm.handleAction(Action.RemoveRecentSearch(recent as String)) })
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) { recents.invoke(this, currentComposer, 0) }
        }
        state.message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (state.count > 0) Text(stringResource(R.string.duplicates_found, state.count))
        if (state.selection.isSelectionMode) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("${state.selection.count}")
                TextButton({ vm.handleAction(Action.SelectAll(!state.selection.allSelected)) }) { Text(stringResource(R.string.select_all_action)) }
                TextButton({ vm.handleAction(Action.Share(context)) }) { Text(stringResource(R.string.share_action)) }
                TextButton({ vm.handleAction(Action.ToggleSelectionMode) }) { Text(stringResource(R.string.cancel_action)) }
            }
        }
        LazyVerticalGrid(GridCells.Fixed(3), Modifier.fillMaxSize()) {
            items(results.itemCount) { index ->
                val item = results[index]?.toUi() ?: return@items
                val selected = state.selection.isSelected(item.id)
                AsyncImage(item.uri, null, Modifier.padding(2.dp).aspectRatio(1f).semantics { contentDescription = "media ${item.id}" }
                    .background(if (state.selection.isSelectionMode && selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
                    .padding(if (state.selection.isSelectionMode && selected) 4.dp else 0.dp)
                    .combinedClickable(
                        onClick = { vm.handleAction(if (state.selection.isSelectionMode) Action.ToggleSelection(item.id) else Action.OpenMedia(item)) },
                        onLongClick = { vm.handleAction(Action.ToggleSelectionMode); vm.handleAction(Action.ToggleSelection(item.id)) },
                    ))
            }
        }
    }
    state.selectedMedia?.let { media ->
        MediaViewer(results.itemSnapshotList.items.map { it.toUi() }, media, { vm.handleAction(Action.OpenMedia(it)) }) { vm.handleAction(Action.CloseMedia) }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateChip(label: String, value: Long?, onPick: (Long?) -> Unit, onClear: () -> Unit) {
    var open by remember { mutableStateOf(false) }
    FilterChip(value != null, { if (value != null) onClear() else open = true }, { Text(label) })
    if (open) {
        val picker = rememberDatePickerState()
        DatePickerDialog(onDismissRequest = { open = false }, confirmButton = {
            TextButton({ onPick(picker.selectedDateMillis); open = false }) { Text(stringResource(R.string.confirm_action)) }
        }) { DatePicker(picker) }
    }
}
