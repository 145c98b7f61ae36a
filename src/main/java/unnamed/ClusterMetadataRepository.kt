/*
 * Runs read queries over cluster_metadata, joined with the link and media tables, and converts
 * entity rows into ClusterMetadata or ClusterSummary values. The suspend methods read outside a
 * transaction. getClusterSummaries blocks the calling thread, and observeClusters returns a flow
 * that reruns its query when any of three tables changes. Queries with a variable-length IN list
 * build their SQL text on each call, with one placeholder per id.
 */
package unnamed

import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending

class ClusterMetadataRepository(
    val database: ClusterMetadataDao,
) {
    /** The DAO, under the name the clustering code reads. */
    val dao get() = database

    suspend fun getClusterMetadataMap(): Map<Long, ClusterMetadata> {
        val rows = performSuspending(database.db, true, false, DaoBlock(18)) as Iterable<ClusterMetadataEntity>
        // If two rows share a clusterId, associateBy keeps the later one.
        return rows.associateBy({ it.clusterId }, { toClusterMetadata(it) })
    }

    suspend fun findClustersByMedia(
        mediaId: Long,
        mediaType: MediaType,
    ): List<ClusterMetadata> {
        val dao = database
        val rows = performSuspending(dao.db, true, false, MediaClusterQuery(mediaId, dao, mediaType, 0)) as Iterable<ClusterMetadataEntity>
        return rows.map { toClusterMetadata(it) }
    }

    suspend fun findClustersByMediaIds(
        mediaIds: ArrayList<Long>,
        mediaType: MediaType,
    ): List<ClusterMetadata> {
        val size = mediaIds.size
        val text = buildString {
            // DISTINCT makes a cluster linked to several of the given media appear only once.
            append("\n    SELECT DISTINCT meta.*\n    FROM cluster_metadata AS meta\n    INNER JOIN media_cluster_crossref AS crossref\n        ON meta.clusterId = crossref.clusterId\n    WHERE crossref.mediaId IN (")
            appendPlaceholders(this, size)
            append(")")
            append("\n")
            append("      AND crossref.mediaType = ")
            // The type placeholder follows the id placeholders, so with two ids the text ends "IN
            // (?,?) AND crossref.mediaType = ?" and the type sits at position 3.
            append("?")
            append("\n")
            append("    ")
        }
        val dao = database
        val rows = performSuspending(
            dao.db,
            true,
            false,
            MediaIdsClusterQuery(text, mediaIds, size, dao, mediaType, 0),
        ) as Iterable<ClusterMetadataEntity>
        return rows.map { toClusterMetadata(it) }
    }

    /** 监听媒体、聚类及其关联表的变化。 */
    fun observeClusters(): MappedFlow {
        val dao = database
        // Room's invalidation tracking emits a new result when any listed table changes, not only
        // cluster_metadata.
        val flow = createFlow(
            dao.db,
            false,
            arrayOf("media_metadata", "cluster_metadata", "media_cluster_crossref"),
            DaoBlock(17, dao),
        )
        return MappedFlow(flow, 0)
    }

    fun getClusterSummaries(
        validClusterIds: List<Long>,
    ): ArrayList<ClusterSummary> {
        val builder = StringBuilder()
        // Only untrashed media count. prototypeSize counts links to such media, imageCount counts
        // those of type 0, and duplicateImageCount counts those also flagged duplicate. The latest
        // subquery ranks each cluster's media by newest dateAdded, with the higher id breaking
        // ties, and rank 1 becomes the thumbnail. The inner joins drop clusters that have no
        // untrashed media.
        builder.append("\nWITH active_media AS (\n    SELECT id, type, dateAdded, isDuplicate\n    FROM media_metadata\n    WHERE isTrashed = 0\n)\nSELECT \n    c.clusterId,\n    c.label,\n    COUNT(ref.mediaId) AS prototypeSize,\n    COUNT(CASE WHEN m.type = 0 THEN 1 END) AS imageCount,\n    COUNT(CASE WHEN m.type = 0 AND m.isDuplicate = 1 THEN 1 END) AS duplicateImageCount,\n    latest.mediaId AS thumbNailId,\n    latest.mediaType AS thumbNailType\nFROM cluster_metadata c\nJOIN media_cluster_crossref ref\n    ON ref.clusterId = c.clusterId\nJOIN active_media m\n    ON m.id = ref.mediaId\n    AND m.type = ref.mediaType\nJOIN (\n    SELECT\n        ref.clusterId,\n        m.id AS mediaId,\n        m.type AS mediaType,\n        ROW_NUMBER() OVER (\n            PARTITION BY ref.clusterId\n            ORDER BY m.dateAdded DESC, m.id DESC\n        ) AS rowNum\n    FROM media_cluster_crossref ref\n    JOIN active_media m\n        ON m.id = ref.mediaId\n        AND m.type = ref.mediaType\n) latest\n    ON latest.clusterId = c.clusterId\n    AND latest.rowNum = 1\nWHERE c.clusterId IN (")
        appendPlaceholders(builder, validClusterIds.size)
        // Largest clusters come first.
        val sql = builder.append(")").append("\n").append("GROUP BY c.clusterId").append("\n")
            .append("ORDER BY prototypeSize DESC").append("\n").toString()
        val dao = database
        // Blocking call: the caller waits on its own thread for the query.
        val rows = performBlocking(dao.db, true, false, ListQueryBlock(sql, validClusterIds, dao, 2)) as List<ClusterSummaryRow>
        return rows.mapTo(ArrayList(rows.size)) { toClusterSummary(it) }
    }

    suspend fun findClusterById(id: Long): ClusterMetadata? {
        val ids = listOf(id)
        val builder = StringBuilder()
        // The inner join and GROUP BY give no row for a cluster without links, so such an id
        // returns null even if its metadata row exists.
        builder.append("\n    SELECT metadata.*, COUNT(crossRef.mediaId) AS prototypeSize\n    FROM cluster_metadata metadata\n    JOIN media_cluster_crossref crossRef ON metadata.clusterId = crossRef.clusterId\n    WHERE metadata.clusterId IN (")
        appendPlaceholders(builder, ids.size)
        val sql = builder.append(")").append("\n").append("    GROUP BY metadata.clusterId").append("\n")
            .toString()
        val rows = performSuspending(database.db, true, false, ListQueryBlock(3, sql, ids)) as List<ClusterMetadataEntity>
        val entity = rows.firstOrNull()
        if (entity != null) {
            return toClusterMetadata(entity)
        }
        return null
    }
}
