/*
 * Draws the collections overview from four flows of CollectionsViewModel: auto collections, tag
 * collections, concepts and the UI state. Each user action is sent to vm.onIntent as a
 * CollectionsIntent. Opening a collection goes through the view model: it sets
 * state.selectedCluster, and an effect hands that to onOpen and then clears it. The rename and
 * new-tag dialog is held in local state. The allowed-collections dialog is shown whenever
 * state.collectionType is set, and closing it is left to the view model. Concept rows skip the
 * view model and call onOpenConcept with the concept id.
 */
package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.zenmero.smartscan.R

/** The collections overview: auto and tag collections, selection, rename, new tag collection, allowed collections. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CollectionsScreen(onOpen: (ClusterItem) -> Unit, onOpenConcept: (Long) -> Unit = {}, vm: CollectionsViewModel = viewModel(factory = AppGraph.instance.viewModelFactory)) {
    val state by vm.state.collectAsState()
    val autos by vm.autoCollections.collectAsState()
    val tags by vm.tagCollections.collectAsState()
    val concepts by vm.concepts.collectAsState()
    // Only the intent's kind matters here; the empty name is a placeholder, and the typed name
    // travels in a new intent on confirm.
    var dialog by remember { mutableStateOf<CollectionsIntent?>(null) }
    // Keyed on selectedCluster, so it runs when the view model picks a collection. Sending
    // SelectCluster(null) afterwards resets the key, so the same collection is not opened again on
    // a later composition.
    LaunchedEffect(state.selectedCluster) {
        state.selectedCluster?.let { onOpen(it); vm.onIntent(SelectCluster(null)) }
    }
    val selection = state.clusterSelection
    Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (selection.isSelectionMode) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${selection.count}")
                // This acts as a toggle: when every row is already selected, it sends
                // SetSelectMode(false).
                TextButton({ vm.onIntent(SetSelectMode(!selection.allSelected)) }) { Text(stringResource(R.string.select_all_action)) }
                // Rename is offered only when exactly one collection is selected.
                if (selection.count == 1) TextButton({ dialog = RenameCluster("") }) { Text(stringResource(R.string.collections_rename_action)) }
                TextButton({ vm.onIntent(SubmitSelection) }) { Text(stringResource(R.string.collections_allow_selected_action)) }
                TextButton({ vm.onIntent(ClearSelection) }) { Text(stringResource(R.string.cancel_action)) }
            }
        } else {
            Row {
                TextButton({ vm.onIntent(ToggleExpanded) }) { Text(stringResource(R.string.collections_select_action)) }
                TextButton({ dialog = CreateCollection("") }) { Text(stringResource(R.string.collections_new_tag_action)) }
            }
            Row {
                TextButton({ vm.onIntent(ShowCollectionType(CollectionType.AUTO)) }) { Text(stringResource(R.string.collections_allowed_auto_action)) }
                TextButton({ vm.onIntent(ShowCollectionType(CollectionType.TAG)) }) { Text(stringResource(R.string.collections_allowed_tags_action)) }
            }
        }
        if (state.invalidName) Text(stringResource(R.string.collections_name_refused), color = MaterialTheme.colorScheme.error)
        LazyColumn(Modifier.fillMaxSize()) {
            item { Text(stringResource(R.string.collections_auto_title), style = MaterialTheme.typography.titleMedium) }
            items(autos) { item ->
                val picked = selection.isSelectionMode && selection.isSelected(item)
                CollectionRow(item, Modifier.background(if (picked) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface)
                    .combinedClickable(
                        onClick = { vm.onIntent(if (selection.isSelectionMode) ToggleCluster(item) else SelectCluster(item)) },
                        onLongClick = { if (!selection.isSelectionMode) vm.onIntent(ToggleExpanded); vm.onIntent(ToggleCluster(item)) },
                    ))
            }
            item { Text(stringResource(R.string.collections_tags_title), style = MaterialTheme.typography.titleMedium) }
            // Tag collections cannot be selected; a click always opens them.
            items(tags) { item -> CollectionRow(item, Modifier.clickable { vm.onIntent(SelectCluster(item)) }) }
            // The concepts heading appears only when there are concepts; for an empty list,
            // items(concepts) adds no rows.
            if (concepts.isNotEmpty()) item { Text(stringResource(R.string.collections_concepts_title), style = MaterialTheme.typography.titleMedium) }
            items(concepts) { row ->
                Text("${row.concept.description} (${row.count})", Modifier.fillMaxWidth().clickable { onOpenConcept(row.concept.id) }.padding(8.dp))
            }
        }
    }
    dialog?.let { intent ->
        var name by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { dialog = null },
            title = { Text(stringResource(if (intent is RenameCluster) R.string.collections_rename_action else R.string.collections_new_tag_action)) },
            text = { OutlinedTextField(name, { name = it }, label = { Text(stringResource(R.string.collections_name_label)) }) },
            confirmButton = {
                TextButton({ vm.onIntent(if (intent is RenameCluster) RenameCluster(name) else CreateCollection(name)); dialog = null }) {
                    Text(stringResource(R.string.confirm_action))
                }
            },
            dismissButton = { TextButton({ dialog = null }) { Text(stringResource(R.string.cancel_action)) } },
        )
    }
    // Dismissing or cancelling sends DiscardChanges rather than clearing anything here, so the
    // view model decides when collectionType returns to null.
    state.collectionType?.let { type ->
        val chosen = state.collectionSelection.selected
        AlertDialog(
            onDismissRequest = { vm.onIntent(DiscardChanges) },
            title = { Text(stringResource(if (type == CollectionType.AUTO) R.string.collections_allowed_auto_action else R.string.collections_allowed_tags_action)) },
            text = {
                LazyColumn {
                    items(if (type == CollectionType.AUTO) autos else tags) { item ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Rows match on both id and type, because an id alone could equal that
                            // of a collection of the other kind.
                            Checkbox(chosen.any { it.id == item.id && it.type == item.type }, { vm.onIntent(ToggleCollection(item)) })
                            Text(displayName(item))
                        }
                    }
                }
            },
            confirmButton = { TextButton({ vm.onIntent(SaveAllowedCollections) }) { Text(stringResource(R.string.collections_save_action)) } },
            dismissButton = { TextButton({ vm.onIntent(DiscardChanges) }) { Text(stringResource(R.string.cancel_action)) } },
        )
    }
}

@Composable
internal fun displayName(item: ClusterItem) = item.name.ifEmpty { stringResource(R.string.collections_unnamed, item.id) }

/** One collection: its newest item's thumbnail (auto collections), its name and counts. */
@Composable
private fun CollectionRow(item: ClusterItem, modifier: Modifier) {
    Row(modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Only auto collections get a thumbnail (toClusterItem on ClusterSummary); tag items have
        // none, so no image is drawn for them.
        item.thumbnail?.let { AsyncImage(it.uri, null, Modifier.size(56.dp).background(MaterialTheme.colorScheme.surfaceVariant)) }
        Column {
            Text(displayName(item))
            if (item.type == CollectionType.AUTO) {
                // Counts are shown only for auto collections, in the order total, type count,
                // flagged count.
                Text(stringResource(R.string.collections_counts, item.total, item.typeCount, item.flaggedCount), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
