/*
 * Maintains clusters of image and video embeddings across three stores: cluster centroids in
 * clusterDao, per-cluster stats and labels in the metadata repository, and media-to-cluster cross
 * refs. computeCluster derives a normalized centroid plus the mean and standard deviation of its
 * members' distances. createCluster and saveClusters write these results to the centroid and
 * metadata stores under one shared id and record memberships. rebalance and syncClusters cluster
 * whole media sets with an HnswClusterer seeded from loadClusterEntries. updateClusters,
 * processClusters and removeClusterMembers change membership and then call refreshCluster, so
 * stored centroids and stats follow the cross refs.
 */
package unnamed

import android.util.Log
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * imageIndex and videoIndex hold media embeddings keyed by media id; IMAGE ids are read from the
 * first and every other type from the second.
 */
class ClusterManager(
    val clusterDao: Repository,
    val imageIndex: Repository,
    val videoIndex: Repository,
    val crossRefRepository: ClusterCrossRefRepository,
    val repository: ClusterMetadataRepository,
) {
    var nextId: Long = 0

    val clusterCache = repository.observeClusters()

    companion object {
        // Averages mean minus stdDev over all clusters; e.g. (0.8, 0.1) and (0.6, 0.2) give (0.7 +
        // 0.4) / 2 = 0.55. An empty map averages to NaN, which is why createCluster checks for
        // emptiness before calling it.
        fun averageDeviation(clusterSnapshot: Map<Long, CacheEntry>, ): Float =
            clusterSnapshot.values
                .map { it.stats.mean - it.stats.stdDev }
                .average()
                .toFloat()

        // Needs a non-empty list whose embeddings share the first one's dimension. The first
        // element's type decides whether the centroid is int8 or a ByteVector.
        fun computeCluster(embeddings: List<Embedding>): Triple<Embedding, Float, Float> {
            // Average the embeddings and normalize the mean
            val dim = embeddings[0].dimension()
            val sum = FloatArray(dim)
            embeddings.forEach { emb ->
                val v = emb.toFloatArray()
                for (i in v.indices) sum[i] += v[i]
            }
            val n = embeddings.size
            // For [1,0] and [0,1], the sum is [1,1] and meanRaw is [0.5,0.5], which normalizing
            // turns into about [0.707,0.707].
            val meanRaw = FloatArray(dim) { i -> sum[i] / n }
            val meanNorm = meanRaw.normalized()
            val emb = when (embeddings.first()) {
                is Int8Data -> toInt8(meanNorm)
                else -> ByteVector(meanNorm)
            }
            val dists = distances(emb, embeddings)
            val mean = dists.average().toFloat()

            // Calculate standard deviation of the distances
            val sqDiffs = dists.map { d ->
                val diff = d.toFloat() - mean
                diff * diff
            }
            // Population deviation, dividing by n: distances 0.8 and 0.6 give a mean of 0.7,
            // squared diffs of 0.01 each, and a stdDev of 0.1.
            val stdDev = sqrt(sqDiffs.average()).toFloat()
            return Triple(emb, mean, stdDev)
        }
    }

    suspend fun createCluster(
        embeddings: List<EmbeddingEntry>,
        label: String,
        embeddingsMap: Map<Long, MediaType>
    ): Long {
        // Adding the growing counter keeps ids distinct within one millisecond: two calls at time
        // t give t and t+1, provided the clock does not step back.
        val id = nextId + System.currentTimeMillis()
        nextId++

        val (clusterEmb, mean, stdDev) = if (embeddings.size != 1) {
            val mapped = embeddings.map { it.embedding }
            computeCluster(mapped)
        } else {
            val clusterSnapshot = loadClusterEntries()
            val centroidRaw = embeddings.first().embedding
            // With no cluster stored there is nothing to average (NaN); the one item's similarity with
            // its own centroid, 1, is then the mean, as computeCluster gives for one embedding.
            val mean = if (clusterSnapshot.isEmpty()) 1f else averageDeviation(clusterSnapshot)
            Triple(centroidRaw, mean, 0f)
        }

        // The centroid is stored as int8 whichever embedding type computeCluster returned.
        val centroidToStore = clusterEmb.toInt8()
        val now = System.currentTimeMillis()
        val newEmbedding = EmbeddingEntry(id = id, timestamp = now, embedding = centroidToStore, )
        clusterDao.insert(listOf(newEmbedding))

        val newRecord = ClusterMetadata(
            id = id,
            size = embeddings.size,
            avg = mean,
            dev = stdDev,
            label = label
        )
        // Write mode 1 inserts the metadata records, mode 0 updates them
        val metadataDao = repository.dao
        performSuspending(metadataDao.db, false, true, ClusterMetadataWriteBlock(metadataDao, listOf(newRecord.toEntity()), 1))

        // Members with no type in embeddingsMap get no cross ref, yet they still count toward size
        // above.
        val memberships = embeddings.mapNotNull { embedding ->
            val type = embeddingsMap[embedding.id]
            if (type == null) {
                null
            } else {
                ClusterCrossRef(mediaId = embedding.id, mediaType = type, clusterId = newEmbedding.id)
            }
        }
        crossRefRepository.insertCrossRefs(ArrayList(memberships))
        return newEmbedding.id
    }

    suspend fun rebalance(mediaMap: Map<Long, MediaType>) {
        val images = mediaMap.keys.filter { mediaMap[it] == MediaType.IMAGE }
        // Every type other than IMAGE is read from videoIndex.
        val videos = mediaMap.keys.filter { mediaMap[it] != MediaType.IMAGE }
        val allEmbeddings = mutableListOf<EmbeddingEntry>()
        allEmbeddings += imageIndex.getByIds(images)
        allEmbeddings += videoIndex.getByIds(videos)

        // With nothing to cluster, no store is touched.
        if (allEmbeddings.isEmpty()) return
        val oldClusters = loadClusterEntries()
        // With no stored clusters, a sample is clustered first only to derive averageDev for the
        // main pass.
        val averageDev = if (oldClusters.isEmpty()) {
            val n = allEmbeddings.size
            // k is 1% of n, clamped to 500..5000: n = 20,000 gives 500, n = 300,000 gives 3,000
            // and n = 1,000,000 gives 5,000.
            val k = (n * 0.01).toInt().coerceIn(500, 5000)
            val trainSet = if (n > 10_000) {
                // Reservoir sampling of k embeddings
                if (k <= 0) {
                    emptyList<EmbeddingEntry>()
                } else if (k >= n) {
                    allEmbeddings.toList()
                } else {
                    // Algorithm R: item i replaces a random slot with probability k/(i+1), so
                    // every embedding ends up in the sample with the same chance, k/n.
                    val reservoir = ArrayList(allEmbeddings.take(k))
                    for (i in k until n) {
                        val j = Random.nextInt(i + 1)
                        if (j < k) reservoir[j] = allEmbeddings[i]
                    }
                    reservoir
                }
            } else {
                val shuffled = allEmbeddings.toMutableList()
                shuffled.shuffle()
                // When n is below k, take returns all n shuffled embeddings.
                shuffled.take(k)
            }
            val initialClusterer = HnswClusterer(null, 0.6f, 29)
            // If an id appears twice, associateBy keeps its last embedding.
            val initialMap = trainSet.associateBy({ it.id }, { it.embedding })
            val initialClusters = initialClusterer.clusterBatch(initialMap)
            averageDeviation(initialClusters.entries)
        } else {
            averageDeviation(oldClusters)
        }
        // Prior clusters seed the clusterer. Their ids are passed as existingClusterIds so
        // saveClusters updates them instead of inserting them.
        val clusterer = HnswClusterer(oldClusters, averageDev, 12)
        val embeddingMap = allEmbeddings.associateBy({ it.id }, { it.embedding })
        val newClusters = clusterer.clusterBatch(embeddingMap)
        // mediaMap, not the set of embeddings actually found, decides which assignments become
        // cross refs.
        saveClusters(result = newClusters, existingClusterIds = oldClusters.keys, embeddingsMap = mediaMap)
    }

    /** Clusters all indexed images and videos (the startup routine runs it once, on the first run). */
    suspend fun syncClusters() {
        // An id present in both indices ends up as VIDEO, because the right-hand map wins in plus.
        rebalance(imageIndex.getAll().associate { it.id to MediaType.IMAGE } + videoIndex.getAll().associate { it.id to MediaType.VIDEO })
    }

    suspend fun updateClusters(media: Set<MediaTagPair>, label: String, dropDbId: Long) {
        // If one id comes with two types, associate keeps the last one.
        val mediaTypes = media.associate { it.first to it.second }
        val imageIds = media.filter { it.second == MediaType.IMAGE }.map { it.first }
        val videoIds = media.filter { it.second != MediaType.IMAGE }.map { it.first }
        val mediaEmbeddings = mutableListOf<EmbeddingEntry>()
        mediaEmbeddings += imageIndex.getByIds(imageIds)
        mediaEmbeddings += videoIndex.getByIds(videoIds)
        createCluster(mediaEmbeddings, label, mediaTypes)
        // Runs after the new cluster exists, so dropDbId is recomputed from its remaining refs, or
        // its centroid is deleted if none remain.
        refreshCluster(dropDbId)
    }

    suspend fun loadClusterEntries(): Map<Long, CacheEntry> {
        val dbExists = clusterDao.file.exists()
        // A missing database file means no clusters, and nothing is queried.
        if (!dbExists) return emptyMap()
        val metaMap = repository.getClusterMetadataMap()

        return clusterDao.getAll().mapNotNull { cluster ->
            val meta = metaMap[cluster.id] ?: return@mapNotNull null
            cluster.id to CacheEntry(
                id = cluster.id,
                embedding = cluster.embedding,
                stats = ClusterStats(
                    count = meta.size,
                    mean = meta.avg,
                    stdDev = meta.dev,
                    label = meta.label
                )
            )
        }.toMap()
    }

    suspend fun removeClusterMembers(dropDbId: Long, deadClusterIds: ArrayList<Long>) {
        // Members are read before any dead cluster is deleted.
        val orphanedAssets = crossRefRepository.fetchCrossRefsByClusterIds(deadClusterIds)
        val migratedRefs = orphanedAssets.map { assoc ->
            ClusterCrossRef(mediaId = assoc.mediaId, mediaType = assoc.mediaType, clusterId = dropDbId)
        }
        // Members of every dead cluster are re-pointed at dropDbId by inserting new cross refs.
        crossRefRepository.insertCrossRefs(ArrayList(migratedRefs))

        val metadataDao = repository.dao
        val sql = StringBuilder("DELETE FROM cluster_metadata WHERE clusterId IN (")
        // Adds one placeholder per dead id, bound in order from deadClusterIds; two ids give IN
        // (?,?).
        appendPlaceholders(sql, deadClusterIds.size)
        val query = sql.append(")").toString()
        performSuspending(metadataDao.db, false, true, StatementBlock(1, query, deadClusterIds))
        clusterDao.delete(deadClusterIds)

        // Refreshed last, so the centroid and stats of dropDbId include the migrated members.
        refreshCluster(dropDbId)
    }

    suspend fun processClusters(media: Set<MediaTagPair>, keeperDbId: Long, dropDbId: Long) {
        val refs = media.map {
            ClusterCrossRef(mediaId = it.first, mediaType = it.second, clusterId = keeperDbId)
        }
        crossRefRepository.insertCrossRefs(ArrayList(refs))

        // Both clusters are recomputed from their current cross refs: drop first, then keeper.
        listOf(dropDbId, keeperDbId).forEach { refreshCluster(rawId = it) }
    }

    suspend fun refreshCluster(rawId: Long) {
        val refs = crossRefRepository.fetchCrossRefsByClusterIds(listOf(rawId))

        // With no members, only the centroid row is deleted here.
        if (refs.isEmpty()) {
            clusterDao.delete(listOf(rawId))
            return
        }

        val (images, videos) = refs.partition { it.mediaType == MediaType.IMAGE }

        val embeddings = mutableListOf<Embedding>()
        embeddings += imageIndex.getByIds(images.map { it.mediaId }).map { it.embedding }
        embeddings += videoIndex.getByIds(videos.map { it.mediaId }).map { it.embedding }

        val (centroid, mean, stdDev) = ClusterManager.computeCluster(embeddings)
        // A missing centroid throws, while missing metadata below returns before either write
        // happens.
        val entry = findEntry(clusterDao, rawId) ?: error("Cluster embedding not found")
        val updatedEmbedding = entry.copy(embedding = centroid)
        val meta = repository.findClusterById(rawId) ?: return
        // size counts the embeddings actually found in the indices, which can be fewer than the
        // refs.
        val updatedMeta = meta.copy(size = embeddings.size, avg = mean, dev = stdDev)
        clusterDao.update(listOf(updatedEmbedding))
        val metadataDao = repository.dao
        performSuspending(metadataDao.db, false, true, ClusterMetadataWriteBlock(metadataDao, listOf(updatedMeta.toEntity()), 0))
    }

    suspend fun purgeEmptyClusters() {
        // Reads the cluster ids known to the metadata database; every centroid id outside that set
        // is purged.
        val activeClusterIds = (performSuspending(repository.dao.db, true, false, ConnectionBlock(20)) as Iterable<Long>).toSet()
        val realClusterIds = clusterDao.getAll().map { it.id }
        val purgeIds = realClusterIds.filter { it !in activeClusterIds }

        // Skips the delete call entirely when nothing needs purging.
        if (purgeIds.isEmpty()) return

        // delete returns the number of rows removed, and that number is logged.
        val purged = clusterDao.delete(purgeIds)
        Log.d("ClusterManager", "Purged $purged clusters")
    }

    suspend fun saveClusters(
        result: ClusterResult,
        existingClusterIds: Set<Long>,
        embeddingsMap: Map<Long, MediaType>
    ) {
        // Entries whose id was passed in existingClusterIds become updates; all others become new
        // rows.
        val (oldEntries, newEntries) = result.entries.values
            .partition { it.id in existingClusterIds }
        val oldClusters = oldEntries.map { entry ->
            ClusterMetadata(
                id = entry.id,
                size = entry.stats.count,
                avg = entry.stats.mean,
                dev = entry.stats.stdDev,
                label = entry.stats.label
            )
        }

        val newClusters = newEntries.map { entry ->
            ClusterMetadata(
                id = entry.id,
                size = entry.stats.count,
                avg = entry.stats.mean,
                dev = entry.stats.stdDev,
                label = entry.stats.label
            )
        }

        val metadataDao = repository.dao
        // Metadata updates (mode 0) and inserts (mode 1) are two separate write calls, updates
        // first.
        performSuspending(metadataDao.db, false, true, ClusterMetadataWriteBlock(metadataDao, oldClusters.map { it.toEntity() }, 0))
        performSuspending(metadataDao.db, false, true, ClusterMetadataWriteBlock(metadataDao, newClusters.map { it.toEntity() }, 1))

        // New and updated centroids are both quantized to int8 and stamped with the time they are
        // mapped.
        val newEmbeddings = newEntries.map { entry ->
            EmbeddingEntry(
                id = entry.id,
                timestamp = System.currentTimeMillis(),
                embedding = entry.embedding.toInt8()
            )
        }

        val updatedEmbeddings = oldEntries.map { entry ->
            EmbeddingEntry(
                id = entry.id,
                timestamp = System.currentTimeMillis(),
                embedding = entry.embedding.toInt8()
            )
        }
        clusterDao.insert(newEmbeddings)
        clusterDao.update(updatedEmbeddings)

        // assignments pairs a media id with its cluster id; ids with no type in embeddingsMap are
        // skipped.
        val memberships = result.assignments.mapNotNull { (id, clusterId) ->
            val type = embeddingsMap[id] ?: return@mapNotNull null
            ClusterCrossRef(id, type, clusterId)
        }
        crossRefRepository.insertCrossRefs(ArrayList(memberships))
    }

    suspend fun relabelCluster(id: Long, label: String) {
        // Does nothing if the metadata is absent; otherwise only the label changes, and size and
        // stats are kept.
        val entry = repository.findClusterById(id) ?: return
        val relabeled = entry.copy(label = label)
        val metadataDao = repository.dao
        performSuspending(metadataDao.db, false, true, ClusterMetadataWriteBlock(metadataDao, listOf(relabeled.toEntity()), 0))
    }
}
