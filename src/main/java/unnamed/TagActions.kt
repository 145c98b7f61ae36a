/*
 * Shows rename and delete buttons for the selected tag collection, plus its rename dialog. Rename
 * opens a text dialog prefilled with the current name and sends a RenameIntent on confirm. Delete
 * sends ClearIntent and calls onDeleted once the state has no selection.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.zenmero.smartscan.R

/** Rename or delete the opened tag collection (the view model's RenameIntent / ClearIntent); leaves once the tag is gone. */
@Composable
fun TagActions(vm: CollectionSortViewModel, onDeleted: () -> Unit) {
    val state by vm.uiStateFlow.collectAsState()
    var renaming by remember { mutableStateOf(false) }
    var deleting by remember { mutableStateOf(false) }
    // The deleting flag is needed as well, so that a screen which opens with no selection does not
    // leave at once.
    if (deleting && state.selected == null) LaunchedEffect(Unit) { onDeleted() }
    Row {
        TextButton({ renaming = true }) { Text(stringResource(R.string.rename_action)) }
        TextButton({ deleting = true; vm.onIntent(ClearIntent) }) { Text(stringResource(R.string.delete_collection_action)) }
    }
    // With no selection the dialog starts empty.
    OptionsDialog.TextInputDialog(renaming, stringResource(R.string.rename_action), { renaming = false },
        { vm.onIntent(RenameIntent(it)); renaming = false }, state.selected?.name ?: "", state.selected?.name, null) { true }
}
