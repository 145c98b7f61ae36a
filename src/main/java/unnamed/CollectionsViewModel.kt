/*
 * Keeps the UI state of a collections screen and turns intents into state changes, preference
 * writes and database writes. One MutableStateFlow of CollectionsUiState is the shared state.
 * Quick intents change it with compare-and-set retry loops, while intents that touch
 * SharedPreferences or the database launch suspend functions on Dispatchers.IO in viewModelScope.
 * Auto collections, tag collections and concepts are mapped from repository flows into eagerly
 * started StateFlows. At start-up the allowed collections saved under two preference keys fill the
 * collection selection, and after that the cluster count follows every emission of the auto
 * collections.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CollectionsViewModel(
    application: Application,
    @JvmField val tagDao: MediaTagDao,
    @JvmField val clusterMetadataRepository: ClusterMetadataRepository,
    @JvmField val embeddingIndexer: EmbeddingIndexer,
    @JvmField val dataStore: AppDataStore,
    @JvmField val sharedPrefs: SharedPreferences
) : AndroidViewModel(application) {

    /**
     * This is wrapped in lazy because it is declared before _state. _state is then read only on
     * first access, after the constructor has assigned it; a plain initializer here would find
     * _state still unassigned.
     */
    @JvmField
    val stateHolder = lazy { _state.asStateFlow() }

    /**
     * Every change below goes through compareAndSet or update, so writers on Dispatchers.IO and
     * writers on the caller's thread rebuild from the latest value instead of overwriting each
     * other's edits.
     */
    @JvmField
    val _state = MutableStateFlow(CollectionsUiState(null, false, false, null, 0, 0, SelectionState(), SelectionState()))

    @JvmField
    val state = _state

    /** The concepts with their member counts, pinned first. */
    @JvmField
    val concepts = embeddingIndexer.conceptFlow.map { rows -> rows.map { it as RecordEntry } }.flowOn(
        Dispatchers.IO).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        emptyList()
    )

    /**
     * Started eagerly with an empty list, and that stays its value until the database first emits.
     * Both loadCollections and submitSelection read it, so they can see that empty list.
     */
    @JvmField
    val autoCollections: StateFlow<List<ClusterItem>>

    @JvmField
    val tagCollections: StateFlow<List<ClusterItem>>

    init {
        autoCollections = clusterMetadataRepository.observeClusters().map { rows -> rows.map { (it as ClusterSummary).toClusterItem() } }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

        tagCollections = tagDao.observeTags().map { rows -> rows.map { it.toClusterItem() } }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

        // Launched last because loadCollections collects autoCollections, which is assigned above.
        // The coroutine stays suspended in that collect for as long as viewModelScope is active.
        viewModelScope.launch(Dispatchers.IO) { loadCollections() }
    }

    /**
     * Work launched from here finishes after onIntent returns, so a caller can't read its effects
     * from state right away.
     */
    fun onIntent(intent: CollectionsIntent) {
        when (intent) {
            is ToggleExpanded -> {
                // Retry loop: compareAndSet accepts the new state only against the value read, so a concurrent
                // change makes the update rebuild from the latest state.
                while (true) {
                    val current = _state.value
                    val selection = current.clusterSelection
                    if (_state.compareAndSet(current, current.copy(clusterSelection = selection.copy(isSelectionMode = !selection.isSelectionMode)))) {
                        break
                    }
                }
            }
            is ClearSelection -> clearSelection()
            is SetSelectMode -> {
                while (true) {
                    val current = _state.value
                    val selection = current.clusterSelection
                    var count = current.clusterCount
                    // allSelected stays true when every cluster is selected with some excluded,
                    // whatever intent.enabled says; otherwise it takes intent.enabled.
                    val allSelected = if (selection.allSelected && !selection.excluded.isEmpty()) true else intent.enabled
                    val updated = selection.copy(selected = emptySet(), excluded = emptySet(), allSelected = allSelected)
                    // selected and excluded were just emptied, so count ends up as clusterCount
                    // when allSelected is true and as 0 otherwise. For example, 7 clusters with
                    // enabled = true give 7, and enabled = false from a plain selection gives 0.
                    count = if (updated.allSelected) {
                        if (!updated.excluded.isEmpty()) count - updated.excluded.size else count
                    } else {
                        updated.selected.size
                    }

                    if (_state.compareAndSet(current, current.copy(clusterSelection = updated.copy(count = count)))) {
                        break
                    }
                }
            }
            is SubmitSelection -> {
                viewModelScope.launch(Dispatchers.IO) { submitSelection() }
            }
            is RenameCluster -> {
                // The rename is skipped when firstOrNull yields null for the selected items.
                val cluster = _state.value.clusterSelection.selected.firstOrNull()
                if (cluster != null) {
                    viewModelScope.launch(Dispatchers.IO) { renameCluster(intent.name, cluster) }
                }
            }
            is CreateCollection -> {
                viewModelScope.launch(Dispatchers.IO) { createCollection(intent.name) }
            }
            is SelectCluster -> {
                while (true) {
                    val current = _state.value
                    val updated = current.copy(selectedCluster = intent.cluster)
                    if (_state.compareAndSet(current, updated)) {
                        break
                    }
                }
            }
            is ToggleCluster -> {
                while (true) {
                    val current = _state.value
                    val updated = current.copy(clusterSelection = SelectionUtils.toggle(current.clusterSelection, intent.cluster, current.clusterCount))
                    if (_state.compareAndSet(current, updated)) {
                        break
                    }
                }
            }
            is SaveAllowedCollections -> {
                val value = _state.value
                val type = value.collectionType
                // collectionSelection can hold both auto and tag items (discardChanges fills it
                // with both), so only ids of the type being shown are kept. The other type's key
                // is left as stored.
                val ids = value.collectionSelection.selected.filter { it.type == type }.map { it.id }.toSet()
                when (type) {
                    // Ids are stored as strings because SharedPreferences keeps string sets, and
                    // discardChanges matches them back with id.toString(). A null collectionType
                    // writes nothing.
                    CollectionType.AUTO -> sharedPrefs.edit {
                        val idStrings = ArrayList<String>(ids.size)
                        for (id in ids) {
                            idStrings.add(id.toString())
                        }
                        putStringSet("ALLOWED_AUTO_COLLECTIONS", idStrings.toSet())
                    }
                    CollectionType.TAG -> sharedPrefs.edit {
                        val idStrings = ArrayList<String>(ids.size)
                        for (id in ids) {
                            idStrings.add(id.toString())
                        }
                        putStringSet("ALLOWED_TAG_COLLECTIONS", idStrings.toSet())
                    }
                    else -> {}
                }
                // The chooser closes after the write, and also when collectionType was null and
                // nothing was written.
                while (true) {
                    val current = _state.value
                    val updated = current.copy(collectionType = null)
                    if (_state.compareAndSet(current, updated)) {
                        break
                    }
                }
            }
            is ShowCollectionType -> {
                while (true) {
                    val current = _state.value
                    val updated = current.copy(collectionType = intent.type)
                    if (_state.compareAndSet(current, updated)) {
                        break
                    }
                }
            }
            is ToggleCollection -> {
                while (true) {
                    val current = _state.value
                    val updated = current.copy(collectionSelection = SelectionUtils.toggle(current.collectionSelection, intent.item, current.collectionCount))
                    if (_state.compareAndSet(current, updated)) {
                        break
                    }
                }
            }
            is DiscardChanges -> {
                viewModelScope.launch(Dispatchers.IO) { discardChanges() }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun clearSelection() {
        while (true) {
            val current = _state.value
            // Resets selected and excluded to empty sets, sets both flags to false and count to 0.
            val updated = current.copy(clusterSelection = current.clusterSelection.copy(emptySet(), emptySet(), false, false, 0))
            if (_state.compareAndSet(current, updated)) {
                return
            }
        }
    }

    /** Reads the saved allowed collections, then keeps the cluster count in step with the auto collections. */
    private suspend fun loadCollections() {
        // discardChanges runs first, so the saved allowed collections are in collectionSelection
        // before the cluster count starts following autoCollections. Each list collected, possibly
        // the initial empty one, sets clusterCount to its size.
        discardChanges()
        autoCollections.collect { list ->
            var state: CollectionsUiState
            // Retry until the compare-and-set of the updated state succeeds
            do { state = _state.value } while (!_state.compareAndSet(state, state.copy(clusterCount = list.size)))
        }
    }

    /** Names are refused when blank; tag names also when they hold a space (tags are matched as #words). */
    private fun nameAccepted(name: String, type: CollectionType): Boolean {
        // isWhitespace also rejects tabs and line breaks. The name is checked untrimmed, so 'trip'
        // passes for both types, 'my trip' passes only for AUTO, and '   ' passes for neither.
        val ok = name.isNotBlank() && (type == CollectionType.AUTO || name.none { it.isWhitespace() })
        _state.update { it.copy(invalidName = !ok) }
        return ok
    }

    /** Gives the selected auto collection a new label. */
    private suspend fun renameCluster(name: String, cluster: ClusterItem) {
        if (!nameAccepted(name, CollectionType.AUTO)) return
        // An id with no stored entry ends the rename quietly and leaves the selection open.
        val entry = clusterMetadataRepository.findClusterById(cluster.id) ?: return
        val dao = clusterMetadataRepository.dao
        // The label is trimmed first, so ' Beach ' is stored as 'Beach'.
        performSuspending(dao.db, false, true, ClusterMetadataWriteBlock(dao, listOf(entry.copy(label = name.trim()).toEntity()), 0))
        clearSelection()
    }

    /** Creates a tag collection (an existing name is kept as it is). */
    private suspend fun createCollection(name: String) {
        if (!nameAccepted(name, CollectionType.TAG)) return
        tagDao.insertTags(listOf(SqlParams(name)))
    }

    /** Saves the auto collections selected on the overview as the allowed ones, then ends the selection. */
    private suspend fun submitSelection() {
        val selection = _state.value.clusterSelection
        val clusters = autoCollections.value
        val ids = clusters.filter { selection.isSelected(it) }.map { it.id.toString() }
        // The whole ALLOWED_AUTO_COLLECTIONS set is replaced, not merged, and tag permissions are
        // not touched.
        sharedPrefs.edit { putStringSet("ALLOWED_AUTO_COLLECTIONS", ids.toSet()) }
        clearSelection()
        // Runs after the edit. edit applies without committing, which still updates the in-memory
        // preferences at once. discardChanges therefore reads the new set and rebuilds
        // collectionSelection from it.
        discardChanges()
    }

    /** Drops unsaved choices: the allowed collections are read back from the preferences and the chooser closes. */
    private suspend fun discardChanges() {
        // A missing key reads as an empty set, so nothing is allowed until something has been
        // saved.
        val auto = sharedPrefs.getStringSet("ALLOWED_AUTO_COLLECTIONS", null).orEmpty()
        val tags = sharedPrefs.getStringSet("ALLOWED_TAG_COLLECTIONS", null).orEmpty()
        // Only items whose id string is stored survive, so saved ids with no matching item drop
        // out. Auto items come before tag items.
        val allowed = clusterMetadataRepository.observeClusters().first().map { (it as ClusterSummary).toClusterItem() }.filter { it.id.toString() in auto } +
            tagDao.observeTags().first().map { it.toClusterItem() }.filter { it.id.toString() in tags }
        // The selection is replaced, not merged, and its count is the list size. For example, 2
        // matching auto ids and 1 tag id give count 3.
        _state.update { it.copy(collectionType = null, collectionSelection = SelectionState(allowed.toSet(), count = allowed.size)) }
    }

    companion object {
        @JvmStatic
        suspend fun loadConcepts(viewModel: CollectionsViewModel) =
            viewModel.embeddingIndexer.conceptFlow.first().toList()
    }
}
