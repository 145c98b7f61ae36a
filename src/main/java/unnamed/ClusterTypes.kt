package unnamed

import androidx.sqlite.SQLiteConnection

/** A cluster's running statistics: member count, mean and standard deviation of the members' similarity to the centroid, label. */
class ClusterStats(
    @JvmField var count: Int,
    @JvmField var mean: Float,
    @JvmField var stdDev: Float,
    @JvmField var label: String?,
)

/** A cluster as the clusterer holds it: id, centroid, statistics. */
class CacheEntry(@JvmField val id: Long, @JvmField var embedding: Embedding, @JvmField val stats: ClusterStats)

/** Statistics over all clusters: mean of the means, average size, mean of the deviations. */
class FloatStats(@JvmField val mean: Float, @JvmField val size: Float, @JvmField val stdDev: Float)

/**
 * A clustering: the clusters by id, each clustered media id's cluster id, and for each cluster with related
 * clusters their ids (null for an empty batch).
 */
class ClusterResult(
    val entries: Map<Long, CacheEntry>,
    val assignments: Map<Long, Long>,
    val related: Map<Long, List<Long>>?,
)

/** Runs one statement with [ids] bound in order to its placeholders (kind 1: a write, as ClusterManager uses it). */
class StatementBlock(private val kind: Int, private val sql: String, private val ids: List<Long>) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) = connection.prepare(sql).use { statement ->
        ids.forEachIndexed { i, id -> statement.bindLong(i + 1, id) }
        statement.step()
        Unit
    }
}
