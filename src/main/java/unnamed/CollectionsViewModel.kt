package unnamed

import android.app.Application
import android.content.SharedPreferences
import androidx.core.content.edit

class CollectionsViewModel(
    application: Application,
    @JvmField val repository: TagDatabase,
    @JvmField val preferences: ClusterMetadataRepository,
    @JvmField val tagSource: EmbeddingIndexer,
    @JvmField val dataStore: AppDataStore,
    @JvmField val sharedPrefs: SharedPreferences
) : mf(application) {

    @JvmField
    val stateHolder = li4(oj0(this, 6))

    @JvmField
    val _state = ae4.a(CollectionsUiState(null, false, false, null, 0, 0, SelectionState(), SelectionState()))

    @JvmField
    val state = _state

    @JvmField
    val mutableCollections = b61.i0(
        b61.K(vg1(tagSource.database, u40(4, null, this)), vu0.k),
        w45.a(this),
        i74.b,
        e81.i
    )

    @JvmField
    val tagCollections: co3

    @JvmField
    val pendingActions: co3

    init {
        val rootController = preferences.observeClusters()
        tagCollections = b61.i0(b61.K(rh1(rootController, b61.D(tt(state, 6)), vj0(this, null, 0), 0), vu0.k), w45.a(this), i74.b, e81.i)

        val currentCategory = repository.observeTags()
        pendingActions = b61.i0(b61.K(rh1(currentCategory, b61.D(tt(state, 7)), vj0(this, null, 1), 0), vu0.k), w45.a(this), i74.a, e81.i)

        ru3.w(w45.a(this), vu0.k, null, m(19, null, this), 2)
    }

    fun onIntent(dh: CollectionsIntent) {
        when (dh) {
            is ToggleExpanded -> {
                // Retry loop: i accepts the new state only against the value read, so a concurrent
                // change makes the update rebuild from the latest state.
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    val h = tj.clusterSelection
                    if (_state.i(o, tj.copy(clusterSelection = h.copy(expanded = !h.expanded)))) {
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
                    val z1 = if (h.selectMode && !(h.selected as Collection<*>).isEmpty()) true else currentInput
                    val i1 = j81.i
                    val h2 = h.copy(items = i1, selected = i1, selectMode = z1)
                    // In select mode with a non-empty selection, count is clusterCount minus the
                    // selected size (10 clusters with 3 selected gives 7). Otherwise count is the
                    // item count.
                    iSelectMode = if (h2.selectMode) {
                        if (!h2.selected.isEmpty()) iSelectMode - h2.selected.size else iSelectMode
                    } else {
                        h2.items.size
                    }

                    if (_state.i(o, tj.copy(clusterSelection = h2.copy(count = iSelectMode)))) {
                        break
                    }
                }
            }
            is SubmitSelection -> {
                val iSelectMenu = w45.a(this)
                ru3.w(iSelectMenu, vu0.k, null, wj0(this, null, 0), 2)
            }
            is RenameCluster -> {
                val action = dh.name
                // The rename is skipped when aa0.C0 yields null for the selected items.
                val compatActionId = aa0.C0((_state.value as CollectionsUiState).clusterSelection.items) as ClusterItem?
                if (compatActionId != null) {
                    val allowedAutoCollections = w45.a(this)
                    ru3.w(allowedAutoCollections, vu0.k, null, m(this, action, compatActionId, null, 18), 2)
                }
            }
            is CreateCollection -> {
                val action = dh.name
                val iCompatActionId = w45.a(this)
                ru3.w(iCompatActionId, vu0.k, null, k(this, action, null, 26), 2)
            }
            is SelectCluster -> {
                val currentInput = dh.cluster
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    val tj2 = tj.copy(selectedCluster = currentInput)
                    if (_state.i(o, tj2)) {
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
                    if (_state.i(o, tj2)) {
                        break
                    }
                }
            }
            is SaveAllowedCollections -> {
                val value = _state.value as CollectionsUiState
                val currentRoute2 = value.collectionType
                // Only items of the collection type on show are saved; items of other types are
                // left out.
                val currentRoute = aa0.c1(value.collectionSelection.items.filter { it.type == currentRoute2 }.map { it.id })
                when (currentRoute2) {
                    CollectionType.AUTO -> sharedPrefs.edit {
                        val StateModelContext = currentRoute
                        // Each id is stored as the decimal string of its Long value.
                        val currentRouter = ArrayList<String>(ba0.l0(StateModelContext, 10))
                        for (currentRoute3 in StateModelContext) {
                            val longValue = currentRoute3.toLong()
                            currentRouter.add(longValue.toString())
                        }
                        // AUTO and TAG selections are kept under separate keys. Other types write
                        // nothing.
                        putStringSet("ALLOWED_AUTO_COLLECTIONS", aa0.c1(currentRouter))
                    }
                    CollectionType.TAG -> sharedPrefs.edit {
                        val StateModelContext = currentRoute
                        val currentRouter = ArrayList<String>(ba0.l0(StateModelContext, 10))
                        for (currentRoute3 in StateModelContext) {
                            val longValue = currentRoute3.toLong()
                            currentRouter.add(longValue.toString())
                        }
                        putStringSet("ALLOWED_TAG_COLLECTIONS", aa0.c1(currentRouter))
                    }
                    else -> {}
                }
                // collectionType is cleared after saving, including for types where nothing was
                // written.
                while (true) {
                    val o = _state.value
                    val tj = o as CollectionsUiState
                    val tj2 = tj.copy(collectionType = null)
                    if (_state.i(o, tj2)) {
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
                    if (_state.i(o, tj2)) {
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
                    if (_state.i(o, tj2)) {
                        break
                    }
                }
            }
            is DiscardChanges -> {
                val currentRouter = w45.a(this)
                ru3.w(currentRouter, vu0.k, null, wj0(this, null, 1), 2)
            }
            else -> qm0.a()
        }
    }

    fun clearSelection() {
        while (true) {
            val o = _state.value
            val tj = o as CollectionsUiState
            // Resets items and selected to j81.i, sets both flags to false and count to 0.
            val tj2 = tj.copy(clusterSelection = tj.clusterSelection.copy(j81.i, j81.i, false, false, 0))
            if (_state.i(o, tj2)) {
                return
            }
        }
    }

    companion object {
        @JvmStatic
        suspend fun loadFirstTags(viewModel: CollectionsViewModel) =
            aa0.b1(b61.I(viewModel.tagSource.database) as Iterable<*>)
    }
}
