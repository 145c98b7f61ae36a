/*
 * Shows one concept's media items and sends every user action to ConceptItemsViewModel through
 * dispatchAction. On entry it finds the concept by id in the embedding indexer's concept flow and
 * selects it as the row. After that, uiState drives the title and which chips are selected,
 * pagedItems fills the grid, and eventFlow supplies an error message. Tapping an image focuses it,
 * which opens MediaViewer, and each item's text button asks the view model to toggle that item's
 * hidden state within the selected concept.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import coil3.compose.AsyncImage
import com.zenmero.smartscan.R
import kotlinx.coroutines.flow.first

/** A concept's items: the sort choice, whether hidden items show, and a grid of the items with hide / show on each. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ConceptItemsScreen(conceptId: Long, vm: ConceptItemsViewModel = viewModel(factory = AppGraph.instance.viewModelFactory)) {
    val state by vm.uiState.collectAsState()
    val items = vm.pagedItems.collectAsLazyPagingItems()
    var message by remember { mutableStateOf<String?>(null) }
    // Keyed on conceptId, so a new id cancels this lookup and runs it again.
    LaunchedEffect(conceptId) {
        // first() takes the flow's current list, and every entry must be a RecordEntry or the cast
        // throws. If no concept has this id, nothing is dispatched and the row stays as it was.
        val concept = AppGraph.instance.embeddingIndexer.conceptFlow.first().map { (it as RecordEntry).concept }.firstOrNull { it.id == conceptId }
        if (concept != null) vm.dispatchAction(SelectRowAction(concept))
    }
    // The event channel has no buffer, so each event the view model sends waits until this
    // collector takes it. Only the latest message is kept here.
    LaunchedEffect(vm) { vm.eventFlow.collect { message = it.message } }
    Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The title is blank until a row is selected.
        Text(state.row?.description.orEmpty(), style = MaterialTheme.typography.titleLarge)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // buildSortOptions returns a raw List, hence the unchecked cast to label and key
            // pairs.
            for (option in vm.buildSortOptions() as List<Pair<String, Key>>) {
                FilterChip(state.sortKey == option.second, { vm.dispatchAction(SetKeyAction(option.second)) }, { Text(option.first) })
            }
            // isHidden null shows hidden items too; false (the start) leaves them out.
            FilterChip(state.scopeKey.isHidden == null, { vm.dispatchAction(SetFlagAction(state.scopeKey.isHidden != null)) },
                { Text(stringResource(R.string.concept_show_hidden)) })
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Adaptive fits as many columns as leave at least 96dp each. On a 400dp width, 400 / 96 =
        // 4.16, so the grid gets 4 columns of 100dp.
        LazyVerticalGrid(GridCells.Adaptive(96.dp)) {
            // Reading items[index] may return null for a slot whose page has not loaded yet, and
            // such a slot renders nothing.
            items(items.itemCount) { index ->
                val item = items[index] ?: return@items
                Column {
                    // The image has no content description of its own, so the semantics modifier
                    // gives it "media <id>". Tapping the image makes this item the focused one.
                    AsyncImage(item.uri, null, Modifier.padding(2.dp).aspectRatio(1f).semantics { contentDescription = "media ${item.id}" }.clickable { vm.dispatchAction(SelectTagAction(item)) })
                    // The view model drops LaunchAction while no row is selected.
                    TextButton({ vm.dispatchAction(LaunchAction(item)) }) {
                        Text(stringResource(if (item.hidden) R.string.concept_show_item else R.string.concept_hide_item))
                    }
                }
            }
        }
    }
    // The focused item opens in the media viewer, as in a collection's items.
    state.focusedItem?.let { focused ->
        MediaViewer(items.itemSnapshotList.items, focused, { vm.dispatchAction(SelectTagAction(it)) }) { vm.dispatchAction(SelectTagAction(null)) }
    }
}
