package unnamed

import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The concept-items screen's state: the open concept ([row]), the filter ([scopeKey]), the order ([sortKey]) and the
 * focused item ([focusedItem]).
 */
data class Response(@JvmField val row: Concept?, @JvmField val scopeKey: ScopeKey, @JvmField val sortKey: Key, @JvmField val focusedItem: MediaItem?) {
    companion object {
        /** The view model's copy: a set bit of [mask] keeps the current value (1 row, 2 scope, 4 sort, 16 focused item). */
        @JvmStatic
        fun copy(current: Response, row: Concept?, scopeKey: ScopeKey?, sortKey: Key?, focusedItem: MediaItem?, mask: Int) = Response(
            if (mask and 1 != 0) current.row else row,
            if (mask and 2 != 0) current.scopeKey else scopeKey!!,
            if (mask and 4 != 0) current.sortKey else sortKey!!,
            if (mask and 16 != 0) current.focusedItem else focusedItem
        )
    }
}

/** The filter of a concept's items: a media type (null: all), a minimum similarity (null: none), isHidden (null: all). */
data class ScopeKey(@JvmField val mediaType: MediaType?, @JvmField val minSimilarity: Float?, @JvmField val isHidden: Boolean?) {
    companion object {
        /** A set bit of [mask] keeps the current value (1 type, 2 minimum similarity, 4 isHidden). */
        @JvmStatic
        fun copy(current: ScopeKey, mediaType: MediaType?, minSimilarity: Float?, isHidden: Boolean?, mask: Int) = ScopeKey(
            if (mask and 1 != 0) current.mediaType else mediaType,
            if (mask and 2 != 0) current.minSimilarity else minSimilarity,
            if (mask and 4 != 0) current.isHidden else isHidden
        )
    }
}

/** The order of a concept's items; its toString() is what "SORT_BY_CONCEPT_ITEMS" stores. */
sealed class Key
data class DateKey(val ascending: Boolean) : Key()
data class SimilarityKey(val ascending: Boolean) : Key()

/** What the concept-items screen asks its view model to do. */
sealed class ConceptItemsAction
class SelectTagAction(@JvmField val value: MediaItem?) : ConceptItemsAction()
class SelectRowAction(@JvmField val value: Concept) : ConceptItemsAction()
class SetMediaTypeAction(@JvmField val value: MediaType?) : ConceptItemsAction()
class SetFlagAction(@JvmField val value: Boolean) : ConceptItemsAction()
class SetKeyAction(@JvmField val value: Key) : ConceptItemsAction()
class LaunchAction(@JvmField val value: MediaItem) : ConceptItemsAction()

/** The outcome of a hide or show, sent to the screen (message null on success). */
data class VisibilityResult(val message: String?, val success: Boolean)

/** A concept-to-media link as the indexer computes it (source = concept, target = media). */
data class EmbeddingRef(val sourceId: Long, val targetId: Long, val type: MediaType, val similarity: Float)

/** A concept_crossref row (isHidden left as stored). */
data class CrossRefEntity(val conceptId: Long, val mediaId: Long, val mediaType: MediaType, val similarity: Float)

/** What a relink did: links removed (below the cutoff) and links saved. */
data class LinkResult(val removed: Int, val linked: Int)

/** The concept_crossref links: saved by the concept indexer, hidden and shown from a concept's items. */
class ConceptRepository(@JvmField val dao: ConceptCrossrefDao) {
    /** A link already there takes the new similarity and keeps its isHidden. */
    suspend fun saveLinks(refs: List<EmbeddingRef>): Any? = performSuspending(dao.database, false, true,
        LinkDaoBlock(dao, refs.map { CrossRefEntity(it.sourceId, it.targetId, it.type, it.similarity) }, 1))
}

/** concept: 17 inserts one concept (new id returned), 18 updates the given ones. */
class ConceptWriteBlock(private val dao: ConceptDao, private val value: Any, private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        17 -> {
            val concept = value as Concept
            connection.prepare("INSERT INTO concept (description, isPinned, updatedAt) VALUES (?, ?, ?)").use {
                it.bindText(1, concept.description); it.bindLong(2, if (concept.isPinned) 1L else 0L); it.bindLong(3, concept.updatedAt); it.step()
            }
            connection.prepare("SELECT last_insert_rowid()").use { it.step(); it.getLong(0) }
        }
        else -> (value as List<*>).forEach { row ->
            val concept = row as Concept
            connection.prepare("UPDATE concept SET description = ?, isPinned = ?, updatedAt = ? WHERE id = ?").use {
                it.bindText(1, concept.description); it.bindLong(2, if (concept.isPinned) 1L else 0L)
                it.bindLong(3, concept.updatedAt); it.bindLong(4, concept.id); it.step()
            }
        }
    }
}

/** concept rows by id: 1 deletes them. */
class ConceptDaoBlock(private val dao: ConceptDao, private val rows: List<Concept>, private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = rows.forEach { row ->
        connection.prepare("DELETE FROM concept WHERE id = ?").use { it.bindLong(1, row.id); it.step() }
    }
}

/** concept_crossref by one id and a media type: 1 deletes a media's links; 2 and 3 list the media ids linked to a concept. */
class TypedDaoBlock(private val id: Long, private val dao: Any, private val type: MediaType, private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        1 -> connection.prepare("DELETE FROM concept_crossref WHERE mediaId = ? AND mediaType = ?").use {
            it.bindLong(1, id); it.bindLong(2, type.value.toLong()); it.step()
        }
        else -> connection.prepare("SELECT mediaId FROM concept_crossref WHERE conceptId = ? AND mediaType = ?").use {
            it.bindLong(1, id); it.bindLong(2, type.value.toLong())
            buildList { while (it.step()) add(it.getLong(0)) }
        }
    }
}

/** concept_crossref rows: 0 deletes them, 1 saves them (similarity updated, isHidden kept). */
class LinkDaoBlock(private val dao: ConceptCrossrefDao, private val rows: List<CrossRefEntity>, private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = rows.forEach { row ->
        val sql = if (kind == 0) listOf("DELETE FROM concept_crossref WHERE conceptId = ? AND mediaId = ? AND mediaType = ?") else listOf(
            "INSERT OR IGNORE INTO concept_crossref (conceptId, mediaId, mediaType, similarity, isHidden) VALUES (?, ?, ?, ?, 0)",
            "UPDATE concept_crossref SET similarity = ? WHERE conceptId = ? AND mediaId = ? AND mediaType = ?")
        for (text in sql) connection.prepare(text).use {
            var index = 1
            if (text.startsWith("UPDATE")) it.bindDouble(index++, row.similarity.toDouble())
            it.bindLong(index++, row.conceptId); it.bindLong(index++, row.mediaId); it.bindLong(index++, row.mediaType.value.toLong())
            if (text.startsWith("INSERT")) it.bindDouble(index, row.similarity.toDouble())
            it.step()
        }
    }
}

/** Sets isHidden of one item of a concept. */
class HideBlock(private val hidden: Boolean, private val mediaId: Long, private val dao: ConceptCrossrefDao, private val mediaType: MediaType,
                private val conceptId: Long) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? =
        connection.prepare("UPDATE concept_crossref SET isHidden = ? WHERE conceptId = ? AND mediaId = ? AND mediaType = ?").use {
            it.bindLong(1, if (hidden) 1L else 0L); it.bindLong(2, conceptId); it.bindLong(3, mediaId); it.bindLong(4, mediaType.value.toLong()); it.step()
        }
}

/** One page of a concept's items, read with the concept queries of [MediaMetadataDao]. */
class ConceptItemsSource(private val dao: MediaMetadataDao, private val conceptId: Long, private val scope: ScopeKey, private val key: Key) :
    PagingSource<Int, MediaItem>() {
    override fun getRefreshKey(state: PagingState<Int, MediaItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaItem> {
        val offset = params.key ?: 0
        val rows = when (key) {
            is DateKey -> dao.loadPagedMediaItemsFiltered(offset, params.loadSize, conceptId, scope.mediaType, scope.isHidden, key.ascending)
            is SimilarityKey -> dao.loadPagedMediaWindowFiltered(offset, params.loadSize, conceptId, scope.mediaType, scope.isHidden, key.ascending)
        }
        return LoadResult.Page(rows.map { (media, hidden) -> MediaItem(media.id, media.type, media.dateAdded, hidden) },
            if (offset == 0) null else maxOf(0, offset - params.loadSize), if (rows.size < params.loadSize) null else offset + rows.size)
    }
}

/** The open concept's items, a page at a time, in the chosen order and filter; read again when the links change. */
@OptIn(ExperimentalCoroutinesApi::class)
fun pagedItems(viewModel: ConceptItemsViewModel): Flow<PagingData<MediaItem>> =
    viewModel.uiState.map { Triple(it.row, it.scopeKey, it.sortKey) }.distinctUntilChanged()
        .combine(viewModel.conceptRepository.dao.database.invalidationTracker.createFlow("concept_crossref", "media_metadata")) { query, _ -> query }
        .flatMapLatest { (row, scope, key) ->
            if (row == null) flowOf(PagingData.empty())
            else Pager(PagingConfig(60)) { ConceptItemsSource(viewModel.mediaMetadataDao, row.id, scope, key) }.flow
        }
        .cachedIn(viewModel.viewModelScope)

fun launchToggleHide(viewModel: ConceptItemsViewModel, item: MediaItem, concept: Concept) =
    viewModel.viewModelScope.launch(Dispatchers.IO) { toggleHide(viewModel, item, concept) }

/** Hides or shows [item] in the concept [concept] (LaunchAction). */
suspend fun toggleHide(viewModel: ConceptItemsViewModel, item: MediaItem, concept: Concept) {
    val error: Exception = run failed@{
        try {
            val repository = viewModel.conceptRepository
            val itemId = item.id
            val mediaType = item.mediaType
            val conceptId = concept.id
            // Writes the opposite of item.hidden, so each run flips visibility
            // relative to the item passed in. The write goes through performSuspending on
            // the dao's database.
            val hidden = !item.hidden
            val dao = repository.dao
            performSuspending(dao.database, false, true, HideBlock(hidden, itemId, dao, mediaType, conceptId))
        } catch (e: Exception) {
            return@failed e
        }
        // The success message (null text, true) is sent only after the write
        // completed.
        try {
            val message = VisibilityResult(null, true)
            viewModel.eventChannel.send(message)
            return
        } catch (e: Exception) {
            e
        }
    }
    // The failure is logged with its stack trace, and the failure message is sent
    // after it.
    Log.e("ConceptItemsViewModel", "Error in toggleHide", error)
    val message = VisibilityResult("Failed to update item visibility", false)
    viewModel.eventChannel.send(message)
}
