package unnamed

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import com.zenmero.smartscan.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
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
    private val clusterManager: ClusterManager,
    private val dataSource: MediaMetadataDao,
    private val preferences: SharedPreferences
) : AndroidViewModel(application) {

    private val uiState = MutableStateFlow(
        ResultHolder(null, MediaFilters(), SortDirection(false), false, null, SelectionState(), 0)
    )
    val uiStateFlow: StateFlow<ResultHolder> = uiState

    /**
     * Re-queries only when the selected collection or the filters change (or an action changed the
     * items: version). mapLatest cancels a running query when a newer change arrives.
     */
    val collectionItems = uiStateFlow.map { Triple(it.selected, it.filters, it.version) }
        .distinctUntilChanged()
        .mapLatest { fetchItems() }
        .shareIn(viewModelScope, SharingStarted.Eagerly)

    /**
     * Recomputed only on selection changes, not on count, sort or loading updates.
     */
    val selectionItems = uiStateFlow.map { it.selection }
        .distinctUntilChanged()
        .mapLatest { resolveSelection() }
        .shareIn(viewModelScope, SharingStarted.Eagerly)

    /**
     * Collected on IO and starts as an empty list until the repository first emits.
     */
    val tags = repository.tags.flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val clusters = clusterManager.clusterCache.flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<ActionResult>()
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
    private suspend fun fetchItems(): Set<MediaItem> {
        val snapshot = uiState.value
        val selected = snapshot.selected
        val flag = snapshot.filters.duplicates
        if (selected == null) {
            return LinkedHashSet()
        }
        val id = selected.id
        // Only AUTO and TAG are handled; any other kind throws.
        val media = when (selected.type) {
            CollectionType.AUTO -> dataSource.findMediaInCluster(id, flag)
            CollectionType.TAG -> dataSource.findMediaInTag(id, flag)
            else -> throw NoWhenBranchMatchedException()
        }
        // toSet drops duplicate models and keeps their first-seen order.
        return media.filter { snapshot.filters.mediaType == null || it.type == snapshot.filters.mediaType }.map { it.toUi() }.toSet()
    }

    private suspend fun resolveSelection() =
        SelectionUtils.resolve(uiState.value.selection) { fetchItems().toList() }

    /**
     * Order matters: the first entry (ascending) is the fallback when a sort is saved.
     */
    fun sortOptions(): List<Pair<String, SortOrder>> {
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
                if (selected != null && selected.type == CollectionType.TAG) {
                    viewModelScope.launch(Dispatchers.IO) { deleteTag(selected) }
                }
            }

            is TagIntent -> {
                uiState.update { it.copy(focusedItem = intent.item) }
            }

            is ContextIntent -> {
                viewModelScope.launch { requestDelete(intent.context) }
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
                    viewModelScope.launch(Dispatchers.IO) { moveItems(intent.name, selected) }
                }
            }

            is AddIntent -> {
                viewModelScope.launch(Dispatchers.IO) { addTag(intent.name) }
            }

            is ToggleIntent -> {
                uiState.update { snapshot ->
                    val selection = snapshot.selection
                    var count = snapshot.count
                    val updated = selection.copy(
                        selected = emptySet(),
                        excluded = emptySet(),
                        allSelected = selection.allSelected && selection.excluded.isNotEmpty() || intent.checked
                    )
                    val items = updated.excluded
                    if (updated.allSelected) {
                        if (items.isNotEmpty()) {
                            count -= items.size
                        }
                    } else {
                        count = updated.selected.size
                    }
                    snapshot.copy(selection = updated.copy(count = count))
                }
            }

            is SelectionModeIntent -> {
                uiState.update {
                    val selection = it.selection
                    it.copy(selection = selection.copy(isSelectionMode = !selection.isSelectionMode))
                }
            }

            is DeselectAllIntent -> {
                clearSelection()
            }

            is MediaTypeIntent -> {
                // Filters are written first so the counts use them. The selection is then cleared,
                // so no item stays selected across a filter change.
                uiState.update { it.copy(filters = it.filters.copy(mediaType = intent.type)) }
                recalculateCounts()
                clearSelection()
            }

            is FlagIntent -> {
                uiState.update { it.copy(filters = it.filters.copy(duplicates = intent.duplicates)) }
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
                viewModelScope.launch { dropDeleted(intent.deleted) }
            }
        }
    }

    private fun clearSelection() {
        uiState.update {
            it.copy(
                selection = it.selection.copy(
                    selected = emptySet(),
                    excluded = emptySet(),
                    allSelected = false,
                    isSelectionMode = false,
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
        val type = filters.mediaType
        if (selected != null) {
            var count = selected.total
            val typeCount = selected.typeCount
            val flaggedCount = selected.flaggedCount
            // duplicates has three states: true, false, or null for no duplicates filter.
            when (filters.duplicates) {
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

    /** The opened collection's items in the chosen date order. */
    val sortedList = combine(collectionItems, uiStateFlow.map { it.sort }.distinctUntilChanged()) { items, sort ->
        if ((sort as SortDirection).ascending) items.sortedBy { it.dateAdded } else items.sortedByDescending { it.dateAdded }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The selected ones among the opened collection's items. */
    fun selectedItems(): List<MediaItem> = uiState.value.selection.let { selection -> sortedList.value.filter { selection.isSelected(it.id) } }

    /** The same items, paged. */
    val pagedItems = sortedList.flatMapLatest { items ->
        val byId = items.associateBy { it.id }
        Pager(PagingConfig(pageSize = 20)) { dataSource.pagingSource(items.map { it.id }) }.flow
            .map { page -> page.map { byId[it.id] ?: it.toUi() } }
    }.cachedIn(viewModelScope)

    private fun refresh() = uiState.update { it.copy(version = it.version + 1) }

    // Copies the first selected item's content URI to the clipboard, or shares the selection,
    // or removes the selection from the opened tag.
    private suspend fun runAction(request: ActionType, context: Context) {
        when (request) {
            ActionType.COPY -> {
                val selected = resolveSelection()
                // Only the first item of the selection goes to the clipboard.
                // The clip is built from its content URI through the Context's content
                // resolver.
                val uri = selected.first().contentUri()
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newUri(context.contentResolver, "smartscan_media", uri))
                val outcome = ActionResult(ActionType.COPY, true, null)
                // The selection is cleared only after the success result was sent, so a throw
                // before this point leaves it in place.
                eventChannel.emit(outcome)
                clearSelection()
            }

            ActionType.REMOVE -> removeTag(uiState.value.selected ?: return)
            ActionType.SHARE -> shareItems(context, resolveSelection())
            else -> {}
        }
    }

    private suspend fun removeTag(tag: ClusterItem) {
        val action = ActionType.REMOVE
        // Any Exception from loading, removal or sending the success result ends up here.
        // It is logged and reported as a failed REMOVE.
        try {
            val selected = resolveSelection().toSet()
            repository.removeTagFromMedia(tag.name, selected.map { it.id to it.mediaType }.toSet())
            // Unlike COPY, the selection is cleared before the success result is
            // sent.
            clearSelection()
            refresh()
            // One item gives "Removed 1 item"; three give "Removed 3 items".
            val message = if (selected.size == 1) "Removed " + selected.size + " item"
            else "Removed " + selected.size + " items"
            val outcome = ActionResult(action, true, message)
            eventChannel.emit(outcome)
        } catch (error: Exception) {
            Log.e("CollectionItemsViewModel", "Error removing tag: " + error.message)
            val outcome = ActionResult(action, false, "Error removing tag")
            eventChannel.emit(outcome)
        }
    }

    // Tags the selection with the named tag, creating the tag when it is missing.
    private suspend fun addTag(name: String) {
        val action = ActionType.TAG
        // Works the same way as removeTag, except that the selection is never
        // cleared here.
        try {
            val selected = resolveSelection().toSet()
            repository.upsertTagWithTimestamp(name, selected.map { it.id to it.mediaType }.toSet())
            // Two items give "Tagged 2 items"; one gives "Tagged 1 item".
            val message = if (selected.size == 1) "Tagged " + selected.size + " item"
            else "Tagged " + selected.size + " items"
            val outcome = ActionResult(action, true, message)
            refresh()
            eventChannel.emit(outcome)
        } catch (error: Exception) {
            Log.e("CollectionItemsViewModel", "Error tagging items: " + error.message)
            val outcome = ActionResult(action, false, "Error tagging items")
            eventChannel.emit(outcome)
        }
    }

    private suspend fun renameTag(selected: ClusterItem, newName: String) {
        repository.renameTag(selected.name, newName)
        uiState.update { it.copy(selected = selected.copy(name = newName)) }
    }

    // Drops the tag and its links.
    private suspend fun deleteTag(selected: ClusterItem) {
        repository.tagDao.deleteTags(arrayListOf(selected.id))
        uiState.update { it.copy(selected = null) }
    }

    // Moves the selection out of the opened collection into the named one: a tag (created when
    // missing) for a tag, a new auto collection for a cluster.
    private suspend fun moveItems(name: String, selected: ClusterItem) {
        val items = resolveSelection().map { it.id to it.mediaType }.toSet()
        if (selected.type == CollectionType.TAG) repository.syncTagsForMedia(items, selected.name, name)
        else {
            // The members leave the opened cluster for the other auto collection of that name (processClusters
            // recomputes both), or for a new one (updateClusters recomputes the opened one from the rest).
            val target = clusters.value.map { it as ClusterSummary }.firstOrNull { it.label == name && it.clusterId != selected.id }
            clusterManager.crossRefRepository.removeCrossRefs(selected.id, items)
            if (target != null) clusterManager.processClusters(items, target.clusterId, selected.id)
            else clusterManager.updateClusters(items, name, selected.id)
        }
        clearSelection()
        uiState.update { it.copy(loading = false, version = it.version + 1) }
        eventChannel.emit(ActionResult(ActionType.MOVE, true, null))
    }

    // Asks the system to confirm deleting the selection; the screen launches the request.
    private suspend fun requestDelete(context: Context) {
        val uris = resolveSelection().map { it.contentUri() }
        if (uris.isEmpty()) return
        val request = MediaStore.createDeleteRequest(context.contentResolver, uris).intentSender
        eventChannel.emit(ActionResult(ActionType.DELETE, true, null, request))
    }

    // After the system deleted them, the items leave the database too.
    private suspend fun dropDeleted(deleted: List<MediaItem>) {
        deleted.groupBy { it.mediaType }.forEach { (type, items) -> dataSource.deleteMediaByIds(items.map { it.id }, type) }
        clearSelection()
        refresh()
    }

    /** Re-syncs one media item whose thumbnail failed: when its file can no longer be read, it leaves the database. */
    fun reloadMedia(id: Long, type: MediaType) {
        viewModelScope.launch(Dispatchers.IO) {
            val readable = try {
                getApplication<Application>().contentResolver.openFileDescriptor(MediaItem(id, type).contentUri(), "r")?.close()
                true
            } catch (e: Exception) {
                false
            }
            if (!readable) {
                dataSource.deleteMediaByIds(listOf(id), type)
                refresh()
            }
        }
    }

    companion object {
        private const val KEY_COLLECTION_SORT = "SORT_BY_COLLECTION_ITEMS"
    }
}
