package unnamed

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmero.smartscan.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds one screen's state in a single flow. The derived flows start eagerly, so they run for the
 * whole life of the view model even when nothing collects them.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CollectionSortViewModel(
    application: Application,
    private val repository: TagSync,
    private val settings: ClusterManager,
    private val dataSource: MediaMetadataDao,
    private val preferences: SharedPreferences
) : AndroidViewModel(application) {

    private val uiState = MutableStateFlow(
        ResultHolder(null, MediaFilters(), SortDirection(false), false, null, SelectionState(), 0)
    )
    val uiStateFlow: StateFlow<ResultHolder> = uiState

    /**
     * Re-queries only when the selected collection or the filters change. mapLatest cancels a
     * running query when a newer change arrives.
     */
    val collectionItems = uiStateFlow.map { it.selected to it.filters }
        .distinctUntilChanged()
        .mapLatest { fetchSortedItems() }
        .shareIn(viewModelScope, SharingStarted.Eagerly)

    /**
     * Recomputed only on selection changes, not on count, sort or loading updates.
     */
    val filteredItems = uiStateFlow.map { it.selection }
        .distinctUntilChanged()
        .mapLatest { resolveSelection() }
        .shareIn(viewModelScope, SharingStarted.Eagerly)

    /**
     * Collected on IO and starts as an empty list until the repository first emits.
     */
    val sortState = repository.tags.flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val sortedItems = settings.sharedSettingsFlow.flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<CollectionEvent>()
    val eventFlow = eventChannel.asSharedFlow()

    init {
        // Restore the saved sort order, falling back to descending date
        uiState.update { current ->
            val display = preferences.getString(KEY_COLLECTION_SORT, "") ?: ""
            // The preference holds SortOrder.toString(), so the restore compares string forms. An
            // empty or unknown value matches nothing.
            val match = sortOptions().firstOrNull { it.second.toString() == display }
            val key = match?.second ?: SortDirection(false)
            current.copy(sort = key)
        }
    }

    /**
     * Reads uiState.value instead of the mapped pair, so it always uses the latest state. Returns
     * an empty set when nothing is selected.
     */
    private suspend fun fetchSortedItems(): Set<Any> {
        val snapshot = uiState.value
        val selected = snapshot.selected
        val flag = snapshot.filters.flag
        if (selected == null) {
            return LinkedHashSet()
        }
        val id = selected.id
        // Only ordinals 0 and 1 are handled; any other kind throws.
        val media = when (selected.kind.ordinal) {
            0 -> dataSource.findMediaByLongFilter(id, flag)
            1 -> dataSource.findMediaByTypeId(id, flag)
            else -> throw NoWhenBranchMatchedException()
        }
        // toSet drops duplicate models and keeps their first-seen order.
        return media.map { it.toModel() }.toSet()
    }

    private suspend fun resolveSelection() =
        SelectionUtils.resolveSelected(uiState.value.selection) { fetchSortedItems() }

    /**
     * Order matters: the first entry (ascending) is the fallback when a sort is saved.
     */
    private fun sortOptions(): List<Pair<String, SortOrder>> {
        val app = getApplication<Application>()
        return listOf(
            Pair(app.getString(R.string.sort_date_asc_option), SortDirection(true)),
            Pair(app.getString(R.string.sort_date_desc_option), SortDirection(false))
        )
    }

    fun onIntent(intent: FilterIntent) {
        when (intent) {
            is ActionIntent -> {
                viewModelScope.launch { runAction(intent.request, intent.context) }
            }

            is RenameIntent -> {
                val newName = intent.name
                val selected = uiState.value.selected
                // Skips the rename when the name is unchanged.
                if (selected != null && selected.name != newName) {
                    viewModelScope.launch(Dispatchers.IO) { renameTag(selected, newName) }
                }
            }

            is ClearIntent -> {
                val selected = uiState.value.selected
                if (selected != null && selected.kind == SetEnum.TAG) {
                    viewModelScope.launch(Dispatchers.IO) { deleteTag(selected) }
                }
            }

            is TagIntent -> {
                uiState.update { it.copy(tag = intent.tag) }
            }

            is ContextIntent -> {
                viewModelScope.launch { showContext(intent.state) }
            }

            is SelectIntent -> {
                uiState.update {
                    it.copy(selection = SelectionUtils.toggle(it.selection, intent.item, it.count))
                }
            }

            is ResetIntent -> {
                // recalculateCounts reads uiState.value, so the new selection must be written
                // first.
                uiState.update { it.copy(selected = intent.item) }
                recalculateCounts()
            }

            is LoadingIntent -> {
                val selected = uiState.value.selected
                if (selected != null) {
                    // loading is set before the save starts, so the state shows it right away.
                    uiState.update { it.copy(loading = true) }
                    viewModelScope.launch(Dispatchers.IO) { saveItem(intent.loading, selected) }
                }
            }

            is AddIntent -> {
                viewModelScope.launch(Dispatchers.IO) { addTag(intent.name) }
            }

            is ToggleIntent -> {
                uiState.update { snapshot ->
                    val page = snapshot.selection
                    var count = snapshot.count
                    val updated = page.copy(
                        all = emptySet(),
                        items = emptySet(),
                        checked = page.checked && page.items.isNotEmpty() || intent.checked
                    )
                    val items = updated.items
                    if (updated.checked) {
                        if (items.isNotEmpty()) {
                            count -= items.size
                        }
                    } else {
                        count = updated.all.size
                    }
                    snapshot.copy(selection = updated.copy(count = count))
                }
            }

            is SelectionModeIntent -> {
                uiState.update {
                    val page = it.selection
                    it.copy(selection = page.copy(selectionMode = !page.selectionMode))
                }
            }

            is DeselectAllIntent -> {
                clearSelection()
            }

            is MediaTypeIntent -> {
                // Filters are written first so the counts use them. The selection is then cleared,
                // so no item stays selected across a filter change.
                uiState.update { it.copy(filters = it.filters.copy(kind = intent.type)) }
                recalculateCounts()
                clearSelection()
            }

            is FlagIntent -> {
                uiState.update { it.copy(filters = it.filters.copy(flag = intent.flag)) }
                recalculateCounts()
                clearSelection()
            }

            is SortIntent -> {
                // The state keeps the requested sort as given. The saved value falls back to the
                // first option when no option matches. apply() writes asynchronously.
                uiState.update { it.copy(sort = intent.sort) }
                val match = sortOptions().firstOrNull { it.second == intent.sort }
                val sort = match?.second ?: sortOptions().first().second
                val editor = preferences.edit()
                editor.putString(KEY_COLLECTION_SORT, sort.toString())
                editor.apply()
            }

            is AllIntent -> {
                viewModelScope.launch { allItems(intent.cached) }
            }
        }
    }

    private fun clearSelection() {
        uiState.update {
            it.copy(
                selection = it.selection.copy(
                    all = emptySet(),
                    items = emptySet(),
                    checked = false,
                    selectionMode = false,
                    count = 0
                )
            )
        }
    }

    // Derives the item count of the selected collection from the active type and flag filters
    private fun recalculateCounts() {
        val snapshot = uiState.value
        val selected = snapshot.selected
        val filters = snapshot.filters
        val type = filters.kind
        if (selected != null) {
            var count = selected.total
            val typeCount = selected.typeCount
            val flaggedCount = selected.flaggedCount
            // flag has three states: true, false, or null for no flag filter.
            when (filters.flag) {
                true -> {
                    count = when (type) {
                        MediaType.IMAGE -> flaggedCount
                        MediaType.VIDEO -> 0
                        else -> flaggedCount
                    }
                }

                false -> {
                    count = when (type) {
                        // With total 10, typeCount 6 and flaggedCount 2: IMAGE gives 6 - 2 = 4,
                        // and VIDEO below gives 10 - 6 = 4.
                        MediaType.IMAGE -> typeCount - flaggedCount
                        // Clamped so the count never goes below zero when typeCount exceeds total.
                        MediaType.VIDEO -> (count - typeCount).coerceAtLeast(0)
                        else -> count - flaggedCount
                    }
                }

                else -> {
                    when (type) {
                        MediaType.IMAGE -> count = typeCount
                        MediaType.VIDEO -> count = (count - typeCount).coerceAtLeast(0)
                        else -> {}
                    }
                }
            }
            uiState.update { it.copy(count = count) }
        }
    }

    companion object {
        private const val KEY_COLLECTION_SORT = "SORT_BY_COLLECTION_ITEMS"
    }
}
