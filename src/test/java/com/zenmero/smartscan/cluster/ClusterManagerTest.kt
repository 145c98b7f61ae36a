/*
 * Checks ClusterManager on a newly built AppGraph. syncClusters must split three image and three
 * video embeddings lying along two axes into two clusters, whose cross-references, metadata and
 * centroids all use the same ids. createCluster for one item must keep that item's embedding as
 * its centroid. computeCluster's centroid, mean and deviation are checked against values worked
 * out by hand for three 2-d vectors.
 */
package com.zenmero.smartscan.cluster

import com.zenmero.smartscan.core.data.MediaDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppGraph
import unnamed.ByteVector
import unnamed.ClusterManager
import unnamed.EmbeddingEntry
import unnamed.Int8Data
import unnamed.MediaType
import unnamed.normalized
import unnamed.toInt8

@RunWith(RobolectricTestRunner::class)
class ClusterManagerTest {
    /** A unit vector along [axis], tilted a little towards [tilt]. */
    private fun near(axis: Int, tilt: Int) = toInt8(FloatArray(512) { if (it == axis) 1f else if (it == tilt) 0.15f else 0f }.normalized())

    @Test
    fun indexedMediaInTwoGroupsBecomeTwoClustersAndAOneMemberCollectionKeepsItsEmbedding() = runBlocking {
        // The database singleton is cleared and a new AppGraph is built, so rows and indexes left
        // by other tests are not read here.
        MediaDatabase.instance = null
        val graph = AppGraph(RuntimeEnvironment.getApplication())
        // Images 1 to 3 lie along axis 0 and videos 4 to 6 along axis 1, each tilted towards its
        // own axis 11 to 16. Before quantising, two members of one group, for example near(0, 11)
        // and near(0, 12), have cosine 1 / 1.0225 ≈ 0.978, while members of different groups have
        // cosine 0.
        graph.imageIndex.insert((1L..3L).map { EmbeddingEntry(it, it, near(0, 10 + it.toInt())) })
        graph.videoIndex.insert((4L..6L).map { EmbeddingEntry(it, it, near(1, 10 + it.toInt())) })

        graph.clusterManager.syncClusters()

        val members = graph.clusterCrossRefRepository.fetchCrossRefs().groupBy({ it.clusterId }, { it.mediaId to it.mediaType })
        assertEquals(setOf(listOf(1L, 2L, 3L).map { it to MediaType.IMAGE }, listOf(4L, 5L, 6L).map { it to MediaType.VIDEO }),
            members.values.map { it.sortedBy { m -> m.first } }.toSet())
        val metadata = graph.clusterMetadataRepository.getClusterMetadataMap()
        assertEquals(members.keys, metadata.keys)
        assertTrue(metadata.values.all { it.size == 3 && it.avg > 0.8f })
        val centroids = graph.clusterIndex.getAll()
        assertEquals(members.keys, centroids.map { it.id }.toSet())
        // the centroid of the images points along axis 0
        val imageCluster = members.entries.single { it.value.contains(1L to MediaType.IMAGE) }.key
        // Axis 0 dominates the image members, so the centroid's first int8 component is expected
        // near the top of the byte range, above 120.
        assertTrue((centroids.single { it.id == imageCluster }.embedding as Int8Data).values[0] > 120)

        // A collection of one item: its centroid is the item's embedding, its mean the clusters' average mean - deviation.
        val entries = graph.clusterManager.loadClusterEntries()
        val id = graph.clusterManager.createCluster(graph.imageIndex.getByIds(listOf(2L)), "solo", mapOf(2L to MediaType.IMAGE))
        val solo = graph.clusterMetadataRepository.findClusterById(id)!!
        assertEquals(listOf(1, 0f, "solo"), listOf(solo.size, solo.dev, solo.label))
        assertEquals(ClusterManager.averageDeviation(entries), solo.avg, 1e-6f)
        assertEquals(near(0, 12).values.toList(), (graph.clusterIndex.getByIds(listOf(id)).single().embedding as Int8Data).values.toList())
    }

    @Test
    fun aOneMemberCollectionMadeBeforeAnyClusterHasItsOwnSimilarityAsMean() = runBlocking {
        MediaDatabase.instance = null
        val graph = AppGraph(RuntimeEnvironment.getApplication())
        graph.imageIndex.insert(listOf(EmbeddingEntry(1L, 1L, near(0, 10))))
        val id = graph.clusterManager.createCluster(graph.imageIndex.getByIds(listOf(1L)), "solo", mapOf(1L to MediaType.IMAGE))
        // With no cluster yet there is no average to use, so the single member's similarity to
        // itself, exactly 1, is expected as the mean.
        assertEquals(1f, graph.clusterMetadataRepository.findClusterById(id)!!.avg, 0f)
    }

    @Test
    fun aClustersStatisticsAreTheMeanAndPopulationDeviationOfItsMembersSimilarities() {
        val (centroid, mean, stdDev) = ClusterManager.computeCluster(listOf(floats(1f, 0f), floats(1f, 0f), floats(0f, 1f)))
        // centroid (2, 1) / sqrt(5); similarities 0.894, 0.894, 0.447
        assertEquals(listOf(0.894f, 0.447f), (centroid as ByteVector).values.map { Math.round(it * 1000) / 1000f })
        // Mean (0.894 + 0.894 + 0.447) / 3 = 0.745. Deviations 0.149, 0.149 and −0.298 give
        // sqrt(0.1332 / 3) = 0.211, which divides by n rather than n − 1.
        assertEquals(0.745f, mean, 0.001f)
        assertEquals(0.211f, stdDev, 0.001f)
    }

    private fun floats(vararg values: Float) = ByteVector(values)
}
