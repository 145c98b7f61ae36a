/*
 * Reads, inserts and deletes rows of the media-to-cluster link table and keeps an in-memory index
 * keyed by cluster id and media type. Writes only set isCacheDirty; the next loadCache call then
 * clears the index and rebuilds it from a full read.
 */
package unnamed

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

class ClusterCrossRefRepository(
    val database: MediaClusterCrossrefDao,
) {
    /** 以 (clusterId, mediaType) 为键的 mediaId 缓存。 */
    val crossRefCache = mutableMapOf<Pair<Long, MediaType>, MutableSet<Long>>()
    /**
     * Set by each write; loadCache clears the map and resets this flag on its next call.
     */
    var isCacheDirty: Boolean = false

    suspend fun fetchCrossRefs(): List<ClusterCrossRef> {
        val dao = database
        val rows = performSuspending(dao.db, true, false, DaoBlock(15, dao)) as Iterable<MediaClusterCrossRef>
        return rows.map { crossRef ->
            ClusterCrossRef(crossRef.mediaId, crossRef.mediaType, crossRef.clusterId)
        }
    }

    suspend fun fetchCrossRefsByClusterIds(clusterIds: List<Long>): List<ClusterCrossRef> {
        val text = buildString {
            append("SELECT * FROM media_cluster_crossref WHERE clusterId in (")
            // One comma-separated placeholder per id, so three ids give "IN (?,?,?)".
            appendPlaceholders(this, clusterIds.size)
            append(")")
        }
        val dao = database
        val rows = performSuspending(dao.db, true, false, ListQueryBlock(text, clusterIds, dao, 0)) as Iterable<MediaClusterCrossRef>
        return rows.map { crossRef ->
            ClusterCrossRef(crossRef.mediaId, crossRef.mediaType, crossRef.clusterId)
        }
    }

    /** 返回缓存；缓存被标记为过期时先清空，为空时从数据库重新加载。 */
    suspend fun loadCache(): Map<Pair<Long, MediaType>, MutableSet<Long>> {
        val cache = crossRefCache
        if (isCacheDirty) {
            cache.clear()
            isCacheDirty = false
        }
        // An empty map counts as not loaded, so while the table has no rows every call queries
        // again.
        if (cache.isNotEmpty()) {
            return cache
        }
        for (crossRef in fetchCrossRefs()) {
            // Rows (media 5, cluster 1) and (media 7, cluster 1) of one type give key (1, type)
            // with set {5, 7}; a repeated row adds nothing.
            val mediaIds = cache.computeIfAbsent(Pair(crossRef.clusterId, crossRef.mediaType)) { mutableSetOf() }
            mediaIds.add(crossRef.mediaId)
        }
        return cache
    }

    suspend fun insertCrossRefs(crossRefs: ArrayList<ClusterCrossRef>) {
        val entities = crossRefs.map { crossRef ->
            MediaClusterCrossRef(crossRef.mediaId, crossRef.mediaType, crossRef.clusterId)
        }
        val dao = database
        performSuspending(dao.db, false, true, InsertBlock(dao, entities, 12))
        // Set only after the write returns; if the write throws, the flag is left unchanged.
        isCacheDirty = true
    }

    /** Drops the given media from a cluster (they move out of it). */
    suspend fun removeCrossRefs(clusterId: Long, media: Set<MediaTagPair>) {
        // Runs as a write in a transaction; one prepared statement is rebound, run and reset for
        // each pair.
        performSuspending(database.db, false, true) { connection ->
            connection.prepare("DELETE FROM media_cluster_crossref WHERE clusterId = ? AND mediaId = ? AND mediaType = ?").use { st ->
                for ((mediaId, type) in media) {
                    st.bindLong(1, clusterId)
                    st.bindLong(2, mediaId)
                    st.bindLong(3, type.value.toLong())
                    st.step()
                    st.reset()
                }
            }
        }
        isCacheDirty = true
    }
}
