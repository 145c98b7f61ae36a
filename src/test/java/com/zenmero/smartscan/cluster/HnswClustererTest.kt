package com.zenmero.smartscan.cluster

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import unnamed.ByteVector
import unnamed.CacheEntry
import unnamed.ClusterStats
import unnamed.HnswClusterer

class HnswClustererTest {
    private fun vector(vararg values: Float) = ByteVector(values)

    @Test
    fun anItemBelowTheNearestClustersThresholdFoundsANewCluster() {
        val clusterer = HnswClusterer(null, 0.6f, 29)
        // 1 founds a cluster, 2 joins it (similarity 0.99 over the young cluster's 0.6 * (1 - 1/e) = 0.38), 3 is
        // voted for by both neighbours but stays below that threshold, so it founds a second cluster. 0, with no
        // embedding, is skipped.
        val result = clusterer.clusterBatch(linkedMapOf(0L to null, 1L to vector(1f, 0f, 0f), 2L to vector(0.99f, 0.14f, 0f), 3L to vector(0f, 0.2f, 1f)))
        assertEquals(2, result.entries.size)
        assertEquals(result.assignments[1L], result.assignments[2L])
        assertNotEquals(result.assignments[1L], result.assignments[3L])
        assertEquals(2, result.entries.getValue(result.assignments.getValue(1L)).stats.count)
        assertEquals(1, result.entries.getValue(result.assignments.getValue(3L)).stats.count)
        // the two centroids are not related (similarity under max(0.6, mean - stdDev))
        assertEquals(emptyMap<Long, List<Long>>(), result.related)
    }

    @Test
    fun aGrownClustersThresholdBlendsTowardsItsOwnMeanMinusDeviation() {
        val clusterer = HnswClusterer(null, 0.8f, 0)
        val young = CacheEntry(1L, vector(1f), ClusterStats(1, 0.8f, 0f, null))
        assertEquals(0.506f, clusterer.computeThreshold(young, 0.9f, 2), 0.001f)
        // base 0.8 * (1 - e^-5) = 0.795, adaptive 0.975 * (0.9 - 0.05) = 0.829, equal weights at the global mean
        val grown = CacheEntry(2L, vector(1f), ClusterStats(5, 0.9f, 0.05f, null))
        assertEquals(0.8117f, clusterer.computeThreshold(grown, 0.9f, 2), 0.001f)
    }
}
