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
    @JvmField val repository: MediaTagDao,
    @JvmField val preferences: ClusterMetadataRepository,
    @JvmField val tagSource: EmbeddingIndexer,
    @JvmField val dataStore: AppDataStore,
    @JvmField val sharedPrefs: SharedPreferences
) : AndroidViewModel(application) {

    @JvmField
    val stateHolder = lazy { _state.asStateFlow() }

    @JvmField
    val _state = MutableStateFlow(CollectionsUiState(null, false, false, null, 0, 0, SelectionState(), SelectionState()))

    @JvmField
    val state = _state

    /** The concepts with their member counts, pinned first. */
    @JvmField
    val mutableCollections = tagSource.conceptFlow.map { rows -> rows.map { it as RecordEntry } }.flowOn(
        Dispatchers.IO).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        emptyList()
    )

    @JvmField
    val autoCollections: StateFlow<List<ClusterItem>>

    @JvmField
    val tagCollections: StateFlow<List<ClusterItem>>

    init {
        val rootController = preferences.observeClusters()
        autoCollections = rootController.map { rows -> rows.map { (it as ClusterSummary).toClusterItem() } }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

        val currentCategory = repository.observeTags()
        tagCollections = currentCategory.map { rows -> rows.map { it.toClusterItem() } }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

        viewModelScope.launch(Dispatchers.IO) { loadCollections() }
    }

    fun onIntent(dh: CollectionsIntent) {
        when (dh) {
            is ToggleExpanded -> {
                // Retry loop: compareAndSet accepts the new state only against the value read, so a concurrent
                // change makes the update rebuild from the latest state.
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    val h = tj.clusterSelection
                    if (_state.compareAndSet(o, tj.copy(clusterSelection = h.copy(isSelectionMode = !h.isSelectionMode)))) {
                        break
                    }
                }
            }
            is ClearSelection -> clearSelection()
            is SetSelectMode -> {
                val currentInput = dh.enabled
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    val h = tj.clusterSelection
                    var iSelectMode = tj.clusterCount
                    // Select mode stays on if it was already on with a non-empty selection;
                    // otherwise it takes the requested value.
                    val z1 = if (h.allSelected && !(h.excluded as Collection<*>).isEmpty()) true else currentInput
                    val i1 = emptySet<ClusterItem>()
                    val h2 = h.copy(selected = i1, excluded = i1, allSelected = z1)
                    // In select mode with a non-empty selection, count is clusterCount minus the
                    // selected size (10 clusters with 3 selected gives 7). Otherwise count is the
                    // item count.
                    iSelectMode = if (h2.allSelected) {
                        if (!h2.excluded.isEmpty()) iSelectMode - h2.excluded.size else iSelectMode
                    } else {
                        h2.selected.size
                    }

                    if (_state.compareAndSet(o, tj.copy(clusterSelection = h2.copy(count = iSelectMode)))) {
                        break
                    }
                }
            }
            is SubmitSelection -> {
                viewModelScope.launch(Dispatchers.IO) { submitSelection() }
            }
            is RenameCluster -> {
                val action = dh.name
                // The rename is skipped when firstOrNull yields null for the selected items.
                val compatActionId = (_state.value as CollectionsUiState).clusterSelection.selected.firstOrNull()
                if (compatActionId != null) {
                    viewModelScope.launch(Dispatchers.IO) { renameCluster(action, compatActionId) }
                }
            }
            is CreateCollection -> {
                val action = dh.name
                viewModelScope.launch(Dispatchers.IO) { createCollection(action) }
            }
            is SelectCluster -> {
                val currentInput = dh.cluster
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    val tj2 = tj.copy(selectedCluster = currentInput)
                    if (_state.compareAndSet(o, tj2)) {
                        break
                    }
                }
            }
            is ToggleCluster -> {
                val currentInput = dh.cluster
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    // clusterCount is passed in so the toggled selection can recompute its count.
                    val tj2 = tj.copy(clusterSelection = SelectionUtils.toggle(tj.clusterSelection, currentInput, tj.clusterCount))
                    if (_state.compareAndSet(o, tj2)) {
                        break
                    }
                }
            }
            is SaveAllowedCollections -> {
                val value = _state.value as CollectionsUiState
                val currentRoute2 = value.collectionType
                // Only items of the collection type on show are saved; items of other types are
                // left out.
                val currentRoute = value.collectionSelection.selected.filter { it.type == currentRoute2 }.map { it.id }.toSet()
                when (currentRoute2) {
                    CollectionType.AUTO -> sharedPrefs.edit {
                        val StateModelContext = currentRoute
                        // Each id is stored as the decimal string of its Long value.
                        val currentRouter = ArrayList<String>(StateModelContext.size)
                        for (currentRoute3 in StateModelContext) {
                            val longValue = currentRoute3.toLong()
                            currentRouter.add(longValue.toString())
                        }
                        // AUTO and TAG selections are kept under separate keys. Other types write
                        // nothing.
                        putStringSet("ALLOWED_AUTO_COLLECTIONS", currentRouter.toSet())
                    }
                    CollectionType.TAG -> sharedPrefs.edit {
                        val StateModelContext = currentRoute
                        val currentRouter = ArrayList<String>(StateModelContext.size)
                        for (currentRoute3 in StateModelContext) {
                            val longValue = currentRoute3.toLong()
                            currentRouter.add(longValue.toString())
                        }
                        putStringSet("ALLOWED_TAG_COLLECTIONS", currentRouter.toSet())
                    }
                    else -> {}
                }
                // collectionType is cleared after saving, including for types where nothing was
                // written.
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    val tj2 = tj.copy(collectionType = null)
                    if (_state.compareAndSet(o, tj2)) {
                        break
                    }
                }
            }
            is ShowCollectionType -> {
                val action = dh.type
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    val tj2 = tj.copy(collectionType = action)
                    if (_state.compareAndSet(o, tj2)) {
                        break
                    }
                }
            }
            is ToggleCollection -> {
                val isCornerRadius = dh.item
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    // collectionCount is passed in so the toggled selection can recompute its
                    // count.
                    val tj2 = tj.copy(collectionSelection = SelectionUtils.toggle(tj.collectionSelection, isCornerRadius, tj.collectionCount))
                    if (_state.compareAndSet(o, tj2)) {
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
            val o = _state.value
            val tj = o as CollectionsUiState
            // Resets selected and excluded to empty sets, sets both flags to false and count to 0.
            val tj2 = tj.copy(clusterSelection = tj.clusterSelection.copy(emptySet(), emptySet(), false, false, 0))
            if (_state.compareAndSet(o, tj2)) {
                return
            }
        }
    }

    /** Reads the saved allowed collections, then keeps the cluster count in step with the auto collections. */
    private suspend fun loadCollections() {
        discardChanges()
        autoCollections.collect { list ->
            val mutableState = _state
            // Each attempt rebuilds the copy from the latest state, so concurrent updates
            // are not overwritten.
            var state: CollectionsUiState
            // Retry until the compare-and-set of the updated state succeeds
            do { state = mutableState.value } while (!mutableState.compareAndSet(state, state.copy(clusterCount = list.size)))
        }
    }

    /** Names are refused when blank; tag names also when they hold a space (tags are matched as #words). */
    private fun nameAccepted(name: String, type: CollectionType): Boolean {
        val ok = name.isNotBlank() && (type == CollectionType.AUTO || name.none { it.isWhitespace() })
        _state.update { it.copy(invalidName = !ok) }
        return ok
    }

    /** Gives the selected auto collection a new label. */
    private suspend fun renameCluster(name: String, cluster: ClusterItem) {
        if (!nameAccepted(name, CollectionType.AUTO)) return
        val entry = preferences.findClusterById(cluster.id) ?: return
        val dao = preferences.dao
        performSuspending(dao.db, false, true, ClusterMetadataWriteBlock(dao, listOf(entry.copy(label = name.trim()).toEntity()), 0))
        clearSelection()
    }

    /** Creates a tag collection (an existing name is kept as it is). */
    private suspend fun createCollection(name: String) {
        if (!nameAccepted(name, CollectionType.TAG)) return
        repository.queryTagIds(listOf(SqlParams(name)))
    }

    /** Saves the auto collections selected on the overview as the allowed ones, then ends the selection. */
    private suspend fun submitSelection() {
        val selection = _state.value.clusterSelection
        val clusters = autoCollections.value
        val ids = clusters.filter { selection.isSelected(it) }.map { it.id.toString() }
        sharedPrefs.edit { putStringSet("ALLOWED_AUTO_COLLECTIONS", ids.toSet()) }
        clearSelection()
        discardChanges()
    }

    /** Drops unsaved choices: the allowed collections are read back from the preferences and the chooser closes. */
    private suspend fun discardChanges() {
        val auto = sharedPrefs.getStringSet("ALLOWED_AUTO_COLLECTIONS", null).orEmpty()
        val tags = sharedPrefs.getStringSet("ALLOWED_TAG_COLLECTIONS", null).orEmpty()
        val allowed = preferences.observeClusters().first().map { (it as ClusterSummary).toClusterItem() }.filter { it.id.toString() in auto } +
            repository.observeTags().first().map { it.toClusterItem() }.filter { it.id.toString() in tags }
        _state.update { it.copy(collectionType = null, collectionSelection = SelectionState(allowed.toSet(), count = allowed.size)) }
    }

    companion object {
        @JvmStatic
        suspend fun loadFirstTags(viewModel: CollectionsViewModel) =
            (viewModel.tagSource.conceptFlow.first() as Iterable<*>).toList()
    }
}
