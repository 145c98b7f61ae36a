/*
 * Keeps the search screen's state in one MutableStateFlow and changes it from UI actions routed
 * through handleAction. A search passes the current state to a query processor, which holds both
 * encoders and every index repository. It counts the flagged duplicates among the returned ids
 * with a raw SQL count, then writes ids and counts into state together. searchResults watches the
 * id set and builds a fresh Pager over the DAO whenever it changes. Recent searches are read from
 * preferences at construction and written back after each add, remove or clear.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.foundation.text.input.TextFieldState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import com.zenmero.smartscan.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class SearchViewModel(application: Application,
    imageIndex: Repository,
    videoIndex: Repository,
    clusterIndex: Repository,
    imageConceptIndex: Repository,
    videoConceptIndex: Repository,
    private val repository: TagSync,
    clusterCrossRefRepository: ClusterCrossRefRepository,
    private val database: MediaMetadataDao,
    private val searchEngine: SearchEngine,
    private val prefs: SharedPreferences
): AndroidViewModel(application) {

    /**
     * Cleared on the main thread when a search finishes, separately from the isSearching flag
     * inside SearchState.
     */
    @JvmField var isSearching = false

    /** The query field's text. */
    @JvmField val queryField = TextFieldState()

    /**
     * Both encoders are built from raw resources once per view model and are closed together in
     * onCleared.
     */
    private val textEncoder = TextEncoder(
        context = application,
        modelPath = RawResource(R.raw.clip_text_encoder_quant),
        vocabPath = RawResource(R.raw.vocab),
        mergesPath = RawResource(R.raw.merges)
    )

    private val imageEncoder = ImageEncoder(context = application,
        modelPath = RawResource(R.raw.clip_image_encoder_quant)
    )

    override fun onCleared() {
        super.onCleared()
        textEncoder.close()
        imageEncoder.close()
    }

    /**
     * Each search goes through this processor, so it sees both encoders and all five index
     * repositories plus the cluster cross references.
     */
    private val queryProcessor = QueryProcessor(
        TextEncoderPair(textEncoder, imageEncoder),
        searchEngine,
        imageIndex,
        videoIndex,
        clusterIndex,
        imageConceptIndex,
        videoConceptIndex,
        clusterCrossRefRepository
    )

    /**
     * With Lazily, collection starts on the first subscriber. Until then the value is the empty
     * list, and suggestTags sees no tag names.
     */
    val tags = repository.allTags.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    // Start with whichever media type has an index on disk; images when both or neither do.
    private val mediaType = if (imageIndex.file.exists() && !videoIndex.file.exists()) MediaType.IMAGE else if (videoIndex.file.exists() && !imageIndex.file.exists()) MediaType.VIDEO else MediaType.IMAGE

    /**
     * Filters start with the media type chosen above. The recent searches list starts empty and is
     * filled by init.
     */
    private val stateHolder = MutableStateFlow(SearchState(
        emptySet(),
        null,
        false,
        null,
        null,
        false,
        SelectionState(),
        SearchFilters(mediaType),
        PanelState(false),
        emptyList(),
        0
    ))
    /**
     * The flow is exposed as mutable, so callers can write state directly as well as through
     * handleAction.
     */
    val state: MutableStateFlow<SearchState> = stateHolder

    private val limiter = Limiter(2)

    private val eventFlow = MutableSharedFlow<Any>()
    val events = eventFlow.asSharedFlow()

    /**
     * distinctUntilChanged rebuilds the Pager only when the id set really changes, so writing the
     * same set again keeps the current pages. flatMapLatest drops the previous pager's flow.
     * cachedIn shares the loaded pages among collectors for the life of viewModelScope.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val searchResults = state
        .map { it.ids }
        .distinctUntilChanged()
        .flatMapLatest { ids ->
            Pager(PagingConfig(pageSize = 20)) { database.pagingSource(ids.toList()) }.flow
        }
        .cachedIn(viewModelScope)

    /**
     * A missing key reads as "", which gives an empty list. A stored value that is not a JSON list
     * of strings makes decodeFromString throw during construction.
     */
    init {
        stateHolder.update { current ->
            val savedJson = prefs.getString("RECENT_SEARCHES_KEY", null) ?: ""

            val loadedList = if (savedJson.isNotBlank()) {
                Json.decodeFromString(ListSerializer(String.serializer()), savedJson)
            } else {
                emptyList()
            }

            current.copy(recentSearches = loadedList)
        }
    }

    /**
     * Old ids, selection and message are cleared first. The query text is copied into state before
     * the launch, so the background search reads the new query from stateHolder.value.
     */
    fun startSearch() {
        resetState()
        stateHolder.update { it.copy(isSearching = true, query = queryField.text.toString()) }
        // Encoding and search run off the main thread. When it ends, a new request may search again.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Storing the ids happens inside countDuplicates, after the duplicate count is
                // known.
                val ids = queryProcessor.search(stateHolder.value, getApplication())
                countDuplicates(ids)
            } finally {
                withContext(Dispatchers.Main) { isSearching = false }
                stateHolder.update { it.copy(isSearching = false) }
            }
        }
    }

    /**
     * Keeps the query, source uri, media type, dates, panel and recent searches. Only results,
     * selection, message, the open item and the tag filter are cleared.
     */
    fun resetState() {
        stateHolder.update { current ->
            current.copy(
                ids = emptySet(),
                message = null,
                selectedMedia = null,
                isLoading = false,
                selection = SelectionState(),
                filters = current.filters.copy(tag = null, tagResults = emptyList()),
                count = 0
            )
        }
    }

    /**
     * The type changes first and the results are then cleared, so ids found for the old type are
     * not shown under the new one.
     */
    fun updateMediaType(value: MediaType) {
        stateHolder.update { it.copy(filters = it.filters.copy(mediaType = value)) }
        resetState()
    }

    fun setDateFrom(value: Long?) {
        stateHolder.update { it.copy(filters = it.filters.copy(dateFrom = value)) }
    }

    fun setDateTo(value: Long?) {
        stateHolder.update { it.copy(filters = it.filters.copy(dateTo = value)) }
    }

    /**
     * Matching runs on the names in the cached tags snapshot. The text, cursor position and
     * hashtag flag go to the repository unchanged.
     */
    fun suggestTags(text: CharSequence, cursor: Int, hashtag: Boolean): List<String> {
        val queryTags = tags.value
        val names = queryTags.map { it.name }
        return repository.filterByTagPrefix(text, cursor, names, hashtag)
    }

    /**
     * Only the selection fields listed are reset. Ids, filters and the rest of the selection state
     * stay as they are.
     */
    fun clearSelection() {
        stateHolder.update { current ->
            current.copy(
                selection = current.selection.copy(
                    selected = emptySet(),
                    excluded = emptySet(),
                    allSelected = false,
                    isSelectionMode = false,
                    count = 0
                )
            )
        }
    }

    /**
     * The check and the stored entry both use the trimmed text, so " cat" and "cat" count as the
     * same search. New entries go to the front and take(10) keeps the ten newest. With ten saved,
     * adding one drops the oldest.
     */
    fun addRecentSearch(query: String) {
        val trimmed = query.trim()
        if (stateHolder.value.recentSearches.contains(trimmed)) return
        // The list is built from the state the update sees, so a removal or clear made meanwhile stays.
        val newList = stateHolder.updateAndGet { it.copy(recentSearches = (listOf(trimmed) + it.recentSearches).take(10)) }.recentSearches

        // The list written to preferences is the one just stored in state.
        saveRecentSearches(newList, prefs)
    }

    fun setSourceUri(value: Uri?) {
        stateHolder.update { it.copy(sourceUri = value) }
    }

    fun handleAction(action : Action) {
        when (action) {
            is Action.Open -> {
                // open is a suspend call, so it runs in viewModelScope on its default dispatcher.
                viewModelScope.launch { action.target.open(action.context) }
            }
            is Action.SearchByImage -> {
                // The uri is in state before startSearch copies the query and launches, so the
                // search sees it.
                setSourceUri(action.value)
                startSearch()
            }
            is Action.Clear -> {
                resetState()
                setSourceUri(null)
            }
            is Action.SetDateTo -> setDateTo(action.value)
            is Action.UpdateMediaType -> updateMediaType(action.value)
            is Action.Browse -> setDateFrom(action.value)
            is Action.Share -> {
                // The selection is resolved into items inside the coroutine, because resolving may
                // load results from the database.
                viewModelScope.launch { shareItems(action.context, selectedItems()) }
            }
            is Action.SaveRecentSearch -> {
                // Runs on IO because adding a search writes to preferences.
                viewModelScope.launch(Dispatchers.IO) { addRecentSearch(action.value) }
            }
            is Action.Search -> startSearch()
            is Action.OpenMedia -> {
                val item = action.value
                val context = getApplication<Application>()
                val uri = item.uri
                try {
                    // Opening and closing a descriptor checks that the item is still readable. A
                    // null descriptor throws nothing and counts as readable.
                    context.contentResolver.openFileDescriptor(uri, "r")?.close()
                } catch (e: Exception) {
                    // The file is no longer readable, so drop it from the results.
                    stateHolder.update { current ->
                        current.copy(ids = current.ids.filter { it != item.id }.toSet())
                    }
                    return
                }
                stateHolder.update { it.copy(selectedMedia = item) }
            }
            is Action.ToggleSelection -> {
                stateHolder.update { current ->
                    current.copy(selection = SelectionUtils.toggle(current.selection, action.value, current.totalCount))
                }
            }
            is Action.ResetResults -> resetState()
            is Action.CloseMedia -> stateHolder.update { it.copy(selectedMedia = null) }
            is Action.SelectAll -> {
                // After this update the selected and excluded sets are always empty. The count
                // becomes totalCount when allSelected ends true, and 0 otherwise. For example,
                // with 40 results, choosing all gives 40. allSelected stays true whatever value
                // says if it was already true with items excluded.
                val value = action.value
                stateHolder.update { current ->
                    val selection = current.selection
                    var total = current.totalCount
                    val allSelected = if (selection.allSelected && selection.excluded.isNotEmpty()) true else value
                    val updated = selection.copy(selected = emptySet(), excluded = emptySet(), allSelected = allSelected)
                    if (updated.allSelected) {
                        if (updated.excluded.isNotEmpty()) {
                            total -= updated.excluded.size
                        }
                    } else {
                        total = updated.selected.size
                    }
                    current.copy(selection = updated.copy(count = total))
                }
            }
            is Action.ToggleSelectionMode -> {
                stateHolder.update { current ->
                    current.copy(selection = current.selection.copy(isSelectionMode = !current.selection.isSelectionMode))
                }
            }
            is Action.Tag -> {
                // Uses the tag name with the current media type and date range. A tag that is not
                // found gives an empty list, which then shows the no-results message.
                viewModelScope.launch {
                    val current = stateHolder.value
                    val ids = queryMedia(action.value.name, current.filters.mediaType, current.filters.dateFrom, current.filters.dateTo)
                    countDuplicates(ids)
                }
            }
            is Action.ClearRecentSearches -> {
                stateHolder.update { it.copy(recentSearches = emptyList()) }
                // Saves the state read back after the update, which is the empty list.
                saveRecentSearches(stateHolder.value.recentSearches, prefs)
            }
            is Action.RemoveRecentSearch -> {
                // List minus removes only the first entry equal to the value.
                stateHolder.update { it.copy(recentSearches = it.recentSearches - action.value) }
                saveRecentSearches(stateHolder.value.recentSearches, prefs)
            }
            is Action.ClearDateFrom -> setDateFrom(null)
            is Action.ClearDateTo -> setDateTo(null)
            is Action.SetFilter -> {
                // The selection is cleared because it referred to items shown under the previous
                // duplicates filter.
                stateHolder.update { it.copy(filters = it.filters.copy(duplicates = action.value)) }
                clearSelection()
            }
        }
    }

    /**
     * The loader lambda gives resolve every current result when the selection needs the full list.
     */
    suspend fun selectedItems() = SelectionUtils.resolve(stateHolder.value.selection) { loadResults() }

    /**
     * Loads the current ids with the state's media type and duplicates filter and maps each row to
     * its UI form.
     */
    suspend fun loadResults(): List<MediaItem> {
        val current = stateHolder.value
        val ids = current.ids.toList()
        val type = current.filters.mediaType
        val filter = current.filters.duplicates
        val results = database.findMediaByIds(ids = ids, type = type, filter = filter)
        val emitted = results.map { it.toUi() }
        return emitted.toMutableList()
    }

    /**
     * Counts how many of the ids are flagged duplicates of the current media type and not trashed,
     * then stores the ids and both counts.
     */
    suspend fun countDuplicates(ids: List<Long>) {
        // With no ids, the message shows and the earlier results go (the tag path does not clear
        // them first).
        if (ids.isEmpty()) {
            stateHolder.update {
                it.copy(ids = emptySet(), count = 0, totalCount = 0, message = getApplication<Application>().getString(R.string.search_error_no_results))
            }
            return
        }
        val type = stateHolder.value.filters.mediaType
        val queries = database.queries

        // Each id gets its own "?" placeholder, and the media type takes the next one. With 3 ids,
        // the ids bind to 1 to 3 and the type's value binds to 4.
        val builder = StringBuilder("\n    SELECT COUNT(*)\n    FROM media_metadata\n    WHERE id IN (")
        val size = ids.size
        appendPlaceholders(builder, size)
        val query = builder.append(")").append("\n")
            .append("      AND type = ").append("?").append("\n")
            .append("      AND isDuplicate = 1").append("\n")
            .append("      AND isTrashed = 0").append("\n")
            .toString()

        // Runs as a read-only query outside a transaction. The block's return value becomes
        // finalCount.
        val finalCount = performSuspending(queries.db, true, false) { connection ->
            val statement = connection.prepare(query)
            try {
                var argIndex = 1
                for (id in ids) {
                    statement.bindLong(argIndex, id)
                    argIndex++
                }
                // The loop already leaves argIndex at size + 1, so the type binds right after the
                // last id.
                argIndex = size + 1
                statement.bindLong(argIndex, type.value.toLong())
                // COUNT(*) yields one row. If step still finds none, the count is 0.
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
        // Ids, their total and count are written together only after counting. Until then, the paged results
        // keep showing the previous ids.
        stateHolder.update { it.copy(ids = ids.toSet(), count = finalCount, totalCount = ids.size) }
    }

    /**
     * Gives no ids for a null tag or a name with no matching tag. A null result from the DAO also
     * becomes an empty list.
     */
    suspend fun queryMedia(
        targetTag: String?, type: MediaType?,
        startDate: Long?,
        endDate: Long?
    ): List<Long> {
        val safeTag = targetTag ?: return emptyList()
        val tagId = repository.findTagByName(safeTag)?.id ?: return emptyList()

        // The dated lookup is used when either bound is set, so a single open-ended bound still
        // goes through it.
        return if (startDate != null || endDate != null) {
            database.findMediaByTag(tagId, type, startDate, endDate) ?: emptyList()
        } else {
            database.findMediaByTag(tagId, type) ?: emptyList()
        }
    }
}
