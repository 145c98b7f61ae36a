package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/** A media_cluster_crossref row. */
data class MediaClusterCrossRef(val mediaId: Long, val mediaType: MediaType, val clusterId: Long)

/** A media item's membership in a cluster, as the clustering code passes it around. */
data class ClusterCrossRef(val mediaId: Long, val mediaType: MediaType, val clusterId: Long)

/** A cluster_metadata row (prototypeSize is also computed by the queries that read it). */
data class ClusterMetadataEntity(
    val clusterId: Long,
    val prototypeSize: Int,
    val meanSimilarity: Float,
    val stdSimilarity: Float,
    val label: String?
)

/** A cluster's metadata as the clustering code reads it. */
data class ClusterMetadata(val id: Long, val size: Int, val avg: Float, val dev: Float, val label: String?)

fun toClusterMetadata(entity: ClusterMetadataEntity) =
    ClusterMetadata(entity.clusterId, entity.prototypeSize, entity.meanSimilarity, entity.stdSimilarity, entity.label)

fun ClusterMetadata.toEntity() = ClusterMetadataEntity(id, size, avg, dev, label)

/** One row of the cluster summaries: size, image and duplicate counts, newest item as thumbnail. */
data class ClusterSummaryRow(
    val clusterId: Long,
    val label: String?,
    val prototypeSize: Int,
    val imageCount: Int,
    val duplicateImageCount: Int,
    val thumbnailId: Long,
    val thumbnailType: MediaType
)

typealias ClusterSummary = ClusterSummaryRow

fun toClusterSummary(row: ClusterSummaryRow): ClusterSummary = row

/** A concept row. */
data class Concept(val id: Long, val description: String, val isPinned: Boolean, val updatedAt: Long)

/** A concept with its member count. */
data class RecordEntry(val concept: Concept, val count: Int)

/** A query flow mapped for its readers: kind 0 gives the cluster summaries; other kinds pass rows on. */
class MappedFlow(private val flow: Flow<*>, private val kind: Int) : Flow<List<Any?>> {
    override suspend fun collect(collector: FlowCollector<List<Any?>>) =
        flow.map { rows -> (rows as List<*>).map { if (kind == 0) toClusterSummary(it as ClusterSummaryRow) else it } }.collect(collector)
}

private fun SQLiteStatement.readClusterMetadata() = buildList {
    val id = getColumnIndexOrThrow(this@readClusterMetadata, "clusterId")
    val size = getColumnIndexOrThrow(this@readClusterMetadata, "prototypeSize")
    val mean = getColumnIndexOrThrow(this@readClusterMetadata, "meanSimilarity")
    val std = getColumnIndexOrThrow(this@readClusterMetadata, "stdSimilarity")
    val label = getColumnIndexOrThrow(this@readClusterMetadata, "label")
    while (step()) {
        add(ClusterMetadataEntity(getLong(id), getLong(size).toInt(), getDouble(mean).toFloat(), getDouble(std).toFloat(),
            if (isNull(label)) null else getText(label)))
    }
}

/**
 * A query over an id list (?1..?n): kind 0 reads media_cluster_crossref rows, 2 cluster summary rows,
 * 3 cluster_metadata rows.
 */
class ListQueryBlock(private val sql: String, private val ids: List<Long>, private val dao: Any?, private val kind: Int) :
    (SQLiteConnection) -> List<Any> {
    constructor(kind: Int, sql: String, ids: List<Long>) : this(sql, ids, null, kind)

    override fun invoke(connection: SQLiteConnection): List<Any> = connection.prepare(sql).use { st ->
        ids.forEachIndexed { i, id -> st.bindLong(i + 1, id) }
        when (kind) {
            0 -> buildList {
                val mediaId = getColumnIndexOrThrow(st, "mediaId")
                val mediaType = getColumnIndexOrThrow(st, "mediaType")
                val clusterId = getColumnIndexOrThrow(st, "clusterId")
                while (st.step()) add(MediaClusterCrossRef(st.getLong(mediaId), MediaTypeConverter.fromValue(st.getLong(mediaType).toInt()), st.getLong(clusterId)))
            }
            2 -> buildList {
                while (st.step()) add(ClusterSummaryRow(st.getLong(0), if (st.isNull(1)) null else st.getText(1), st.getLong(2).toInt(),
                    st.getLong(3).toInt(), st.getLong(4).toInt(), st.getLong(5), MediaTypeConverter.fromValue(st.getLong(6).toInt())))
            }
            else -> st.readClusterMetadata()
        }
    }
}

/** The clusters a media item belongs to. */
class MediaClusterQuery(private val mediaId: Long, private val dao: ClusterMetadataDao, private val mediaType: MediaType, private val kind: Int) :
    (SQLiteConnection) -> List<ClusterMetadataEntity> {
    override fun invoke(connection: SQLiteConnection) = connection.prepare(
        "SELECT meta.* FROM cluster_metadata AS meta INNER JOIN media_cluster_crossref AS crossref ON meta.clusterId = crossref.clusterId WHERE crossref.mediaId = ? AND crossref.mediaType = ?"
    ).use { st ->
        st.bindLong(1, mediaId)
        st.bindLong(2, mediaType.value.toLong())
        st.readClusterMetadata()
    }
}

/** The clusters any of the media ids (?1..?size) of one type (?size+1) belongs to. */
class MediaIdsClusterQuery(
    private val sql: String,
    private val mediaIds: List<Long>,
    private val size: Int,
    private val dao: ClusterMetadataDao,
    private val mediaType: MediaType,
    private val kind: Int
) : (SQLiteConnection) -> List<ClusterMetadataEntity> {
    override fun invoke(connection: SQLiteConnection) = connection.prepare(sql).use { st ->
        mediaIds.forEachIndexed { i, id -> st.bindLong(i + 1, id) }
        st.bindLong(size + 1, mediaType.value.toLong())
        st.readClusterMetadata()
    }
}

/** Inserts media_cluster_crossref rows (kind 12), keeping existing ones. */
class InsertBlock(private val dao: MediaClusterCrossrefDao, private val entities: List<MediaClusterCrossRef>, private val kind: Int) :
    (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("INSERT OR IGNORE INTO media_cluster_crossref (mediaId, mediaType, clusterId) VALUES (?, ?, ?)").use { st ->
            for (e in entities) {
                st.bindLong(1, e.mediaId)
                st.bindLong(2, e.mediaType.value.toLong())
                st.bindLong(3, e.clusterId)
                st.step()
                st.reset()
            }
        }
}

/** Writes cluster_metadata rows: kind 0 updates existing rows, kind 1 inserts (replacing). */
class ClusterMetadataWriteBlock(private val dao: ClusterMetadataDao, private val entities: List<ClusterMetadataEntity>, private val kind: Int) :
    (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) = connection.prepare(
        if (kind == 0) "UPDATE cluster_metadata SET prototypeSize = ?2, meanSimilarity = ?3, stdSimilarity = ?4, label = ?5 WHERE clusterId = ?1"
        else "INSERT OR REPLACE INTO cluster_metadata (clusterId, prototypeSize, meanSimilarity, stdSimilarity, label) VALUES (?1, ?2, ?3, ?4, ?5)"
    ).use { st ->
        for (e in entities) {
            st.bindLong(1, e.clusterId)
            st.bindLong(2, e.prototypeSize.toLong())
            st.bindDouble(3, e.meanSimilarity.toDouble())
            st.bindDouble(4, e.stdSimilarity.toDouble())
            if (e.label == null) st.bindNull(5) else st.bindText(5, e.label)
            st.step()
            st.reset()
        }
    }
}
