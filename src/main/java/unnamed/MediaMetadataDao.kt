/*
 * Builds SQL over media_metadata and runs each statement through Room's performSuspending on the
 * generated DAO's database. Reads run read-only and outside a transaction, while deletes and batch
 * inserts run writable and inside one. Fixed-shape queries go to prepared statement objects picked
 * by an integer argument. Id-list queries first add one placeholder per id to the SQL text, then
 * pass that text, the list and its size together so the bindings match. The paging source at the
 * end pages through a caller-given id list by calling findMediaByIds once per page.
 */
package unnamed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

/**
 * Queries over the media_metadata table. Rows are read through the generated DAO
 * and mapped to entries before they are returned.
 */
class MediaMetadataDao(val dao: MediaMetadataDaoImpl) {

    /**
     * Placeholders are counted from mediaIds, so three ids give "IN (?,?,?)" followed by one ? for
     * type. The same size goes to IdListStatement so its bindings line up with that text.
     */
    suspend fun deleteMediaByIds(mediaIds: List<Long>, type: MediaType) {
        val builder = StringBuilder("\n        DELETE FROM media_metadata\n        WHERE id IN (")
        val size = mediaIds.size
        appendPlaceholders(builder, size)
        val sql = builder.append(")").append("\n").append("          AND type = ").append("?").append("\n")
            .append("    ").toString()
        performSuspending(dao.db, false, true, IdListStatement(sql, mediaIds, size, type, dao, 2))
    }

    /**
     * The read runs read-only outside a transaction, and every row returned is converted with
     * toMediaEntry.
     */
    suspend fun loadAllMedia(isTrashed: Boolean) =
        performSuspending(dao.db, true, false, AllMediaQuery(dao, isTrashed)).map { it.toMediaEntry() }

    // The flag selects which of the two paged queries is run.
    suspend fun loadPagedMediaItems(
        offset: Int,
        limit: Int,
        mediaId: Long,
        type: MediaType?,
        isTrashed: Boolean?,
        showHiddenMedia: Boolean
    ) = (if (showHiddenMedia) {
        performSuspending(dao.db, true, false, MediaListQuery(mediaId, type, dao, isTrashed, offset, limit, 4))
    } else {
        performSuspending(dao.db, true, false, MediaListQuery(mediaId, type, dao, isTrashed, offset, limit, 0))
    }).map { it.toMediaEntry() }

    /**
     * clusterId is bound as the single long key, and isDuplicate is passed to the statement
     * unchanged, null included.
     */
    suspend fun findMediaInCluster(clusterId: Long, isDuplicate: Boolean?) =
        performSuspending(dao.db, true, false, MediaByLongQuery(clusterId, dao, isDuplicate, 0)).map { it.toMediaEntry() }

    suspend fun findMediaByClusters(clusterIds: List<Long>, type: MediaType?) = run {
        // The SQL text itself excludes trashed rows and rows with a description, so only the
        // cluster ids and the type are left to bind; the text has two type placeholders after the
        // id list.
        val builder = StringBuilder("\n    SELECT m.*\n    FROM media_metadata m\n    INNER JOIN media_cluster_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.clusterId IN (")
        val size = clusterIds.size
        appendPlaceholders(builder, size)
        val sql = builder.append(")").append("\n").append("        AND m.isTrashed = 0").append("\n")
            .append("        AND m.description IS NULL").append("\n").append("        AND (").append("?")
            .append(" IS NULL OR m.type = ").append("?").append(")").append("\n").toString()
        performSuspending(dao.db, true, false, IdListStatement(sql, clusterIds, size, type, dao, 1))
            .map { it.toMediaEntry() }
    }

    /**
     * This has the same shape as loadPagedMediaItems but runs other prepared queries and converts
     * rows with toHiddenEntry instead of toMediaEntry.
     */
    suspend fun loadPagedMediaItemsFiltered(
        offset: Int,
        limit: Int,
        mediaId: Long,
        type: MediaType?,
        isTrashed: Boolean?,
        showHiddenMedia: Boolean
    ) = (if (showHiddenMedia) {
        performSuspending(dao.db, true, false, MediaListQuery(mediaId, type, dao, isTrashed, offset, limit, 6))
    } else {
        performSuspending(dao.db, true, false, MediaListQuery(mediaId, type, dao, isTrashed, offset, limit, 5))
    }).map { it.toHiddenEntry() }

    /**
     * This is the hidden-entry counterpart of loadPagedMediaWindow: the same arguments go to other
     * prepared queries, and rows are converted with toHiddenEntry.
     */
    suspend fun loadPagedMediaWindowFiltered(
        offset: Int,
        limit: Int,
        mediaId: Long,
        type: MediaType?,
        isTrashed: Boolean?,
        showHiddenMedia: Boolean
    ) = (if (showHiddenMedia) {
        performSuspending(dao.db, true, false, MediaListQuery(mediaId, type, dao, isTrashed, offset, limit, 2))
    } else {
        performSuspending(dao.db, true, false, MediaListQuery(mediaId, type, dao, isTrashed, offset, limit, 7))
    }).map { it.toHiddenEntry() }

    suspend fun findMediaByIds(
        ids: List<Long>,
        type: MediaType?,
        isTrashed: Boolean = false,
        filter: Boolean? = null
    ) = run {
        // The parameters go in this order: the ids, type twice, isTrashed, then the isDuplicate filter
        // twice. Two ids give seven parameters. A null filter matches both duplicate and
        // non-duplicate rows.
        val builder = StringBuilder("\n        SELECT * \n        FROM media_metadata \n        WHERE id IN (")
        val size = ids.size
        appendPlaceholders(builder, size)
        val sql = builder.append(") ").append("\n").append("            AND (").append("?")
            .append(" IS NULL OR type = ").append("?").append(")").append("\n")
            .append("            AND isTrashed = ").append("?").append("\n").append("            AND (")
            .append("?").append(" IS NULL OR isDuplicate = ").append("?").append(")").append("\n")
            .append("            ").toString()
        performSuspending(dao.db, true, false, MediaRowsQuery(sql, ids, size, type, dao, isTrashed, filter))
            .map { it.toMediaEntry() }
    }

    suspend fun loadPagedMediaWindow(
        offset: Int,
        limit: Int,
        mediaId: Long,
        type: MediaType?,
        isTrashed: Boolean?,
        showHiddenMedia: Boolean
    ) = (if (showHiddenMedia) {
        performSuspending(dao.db, true, false, MediaListQuery(mediaId, type, dao, isTrashed, offset, limit, 3))
    } else {
        performSuspending(dao.db, true, false, MediaListQuery(mediaId, type, dao, isTrashed, offset, limit, 1))
    }).map { it.toMediaEntry() }

    suspend fun findMediaInTag(tagId: Long, isDuplicate: Boolean?) =
        performSuspending(dao.db, true, false, MediaByLongQuery(tagId, dao, isDuplicate, 1)).map { it.toMediaEntry() }

    suspend fun findMediaByTags(tagIds: List<Long>, type: MediaType?) = run {
        // DISTINCT collapses a media row that matches several of the given tags into one result;
        // the cluster lookup above has no DISTINCT, so a row joined to two listed clusters appears
        // twice there.
        val builder = StringBuilder("\n    SELECT DISTINCT m.*\n    FROM media_metadata m\n    INNER JOIN tag_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.tagId IN (")
        val size = tagIds.size
        appendPlaceholders(builder, size)
        val sql = builder.append(")").append("\n").append("        AND m.description IS NULL").append("\n")
            .append("        AND m.isTrashed = 0").append("\n").append("        AND (").append("?")
            .append(" IS NULL OR m.type = ").append("?").append(")").append("\n").toString()
        performSuspending(dao.db, true, false, IdListStatement(sql, tagIds, size, type, dao, 5))
            .map { it.toMediaEntry() }
    }

    /**
     * Rows are returned as the statement yields them, with no entry mapping, and a null type is
     * passed to the query unchanged.
     */
    suspend fun findMediaByType(type: MediaType? = null, isTrashed: Boolean = false) =
        performSuspending(dao.db, true, false, MediaByTypeQuery(type, dao, isTrashed))

    /**
     * Like findMediaByType, this returns the statement's rows without converting them to entries.
     */
    suspend fun findMediaByIdAndType(
        mediaId: Long,
        type: MediaType?,
        excludeId: Long? = null,
        filterId: Long? = null
    ) = performSuspending(dao.db, true, false, MediaByLongAndTypeQuery(mediaId, type, dao, excludeId, filterId))

    /**
     * Builds a map from each row's id to its value; if two rows share an id, associateBy keeps the
     * later one.
     */
    suspend fun mapIdsToTypes() =
        performSuspending(dao.db, true, false, IdValueQuery(1, dao)).associateBy({ it.id }, { it.value })

    /**
     * Every record is converted to a metadata entity before the write, and the upsert block then
     * runs writable inside a transaction, so the batch applies as one unit.
     */
    suspend fun insertMediaBatch(media: ArrayList<VideoRecord>) {
        val entities = media.map { it.toMediaMetadata() }
        performSuspending(dao.db, false, true, UpsertMediaBlock(dao, entities, 9))
    }

    /**
     * This takes the same path as insertMediaBatch, and only the integer handed to
     * UpsertMediaBlock differs.
     */
    suspend fun insertMediaBatchNonSuspend(media: ArrayList<VideoRecord>) {
        val entities = media.map { it.toMediaMetadata() }
        performSuspending(dao.db, false, true, UpsertMediaBlock(dao, entities, 8))
    }

    /** The generated DAO, under the name the search screen reads. */
    val queries get() = dao

    /** The indexed media ids of a type (ToggleCallback's mode 1 body). */
    suspend fun getMediaIds(type: MediaType?, isTrashed: Boolean = false) =
        performSuspending(dao.db, true, false, MediaIdsQuery(type, dao, isTrashed)) as List<Long>

    /** The ids of a tag's untrashed media of a type, added within [startDate, endDate] when given. */
    suspend fun findMediaByTag(tagId: Long, type: MediaType?, startDate: Long? = null, endDate: Long? = null): List<Long> =
        performSuspending(dao.db, true, false) { connection ->
            connection.prepare("SELECT m.id FROM media_metadata m INNER JOIN tag_crossref c ON c.mediaId = m.id AND c.mediaType = m.type WHERE c.tagId = ? AND m.isTrashed = 0 AND (? IS NULL OR m.type = ?) AND (? IS NULL OR m.dateAdded >= ?) AND (? IS NULL OR m.dateAdded <= ?) ORDER BY m.dateAdded DESC, m.id DESC").use { st ->
                st.bindLong(1, tagId)
                // Each optional value fills two placeholders so that "? IS NULL OR" can test it.
                // Index i maps to 2+2i and 3+2i: type goes to 2 and 3, startDate to 4 and 5,
                // endDate to 6 and 7. A null value is bound as NULL in both places, which turns
                // that filter off.
                listOf(type?.value?.toLong(), startDate, endDate).forEachIndexed { i, value ->
                    for (index in listOf(2 + 2 * i, 3 + 2 * i)) if (value == null) st.bindNull(index) else st.bindLong(index, value)
                }
                // Column 0 of each row is read until step() returns false, so an empty result
                // gives an empty list. The ORDER BY puts the newest dateAdded first and breaks
                // ties by the higher id.
                buildList { while (st.step()) add(st.getLong(0)) }
            }
        }

    /** Pages of the untrashed media with [ids], in the order of [ids]. */
    fun pagingSource(ids: List<Long>): PagingSource<Int, VideoRecord> = object : PagingSource<Int, VideoRecord>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoRecord> {
            val start = params.key ?: 0
            // end is clamped to the list size: with 50 ids, key 40 and loadSize 20, end is 50 and
            // the page holds 10 ids.
            val end = minOf(start + params.loadSize, ids.size)
            val page = ids.subList(start, end)
            // findMediaByIds is called with its default isTrashed = false, and its rows come back
            // in query order. They are keyed by id and then read back in page order. Ids with no
            // untrashed row drop out, so a page can be shorter than loadSize.
            val rows = findMediaByIds(page, null).associateBy { it.id }
            // prevKey steps back by loadSize but not below 0: from start 10 with loadSize 20 it is
            // 0. nextKey is null once end reaches the list size.
            return LoadResult.Page(page.mapNotNull { rows[it] },
                prevKey = if (start == 0) null else maxOf(0, start - params.loadSize),
                nextKey = if (end >= ids.size) null else end)
        }

        // Returning null makes a refresh load with a null key, which load treats as position 0.
        override fun getRefreshKey(state: PagingState<Int, VideoRecord>): Int? = null
    }
}
