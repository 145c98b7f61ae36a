package unnamed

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
