/*
 * Checks two parts of the cluster data layer on a fresh database. Cross-references inserted
 * through the repository must show up in its cache and its id lookup. Cluster summaries are built
 * from the media rows that the cross-references point at. Each test clears MediaDatabase.instance
 * before building its AppGraph, so rows from an earlier test do not leak in.
 */
package com.zenmero.smartscan.data

import androidx.room.util.performSuspending
import com.zenmero.smartscan.core.data.MediaDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppGraph
import unnamed.ClusterCrossRef
import unnamed.ClusterMetadata
import unnamed.ClusterMetadataWriteBlock
import unnamed.ClusterSummaryRow
import unnamed.MediaType
import unnamed.VideoRecord
import unnamed.toEntity

@RunWith(RobolectricTestRunner::class)
class ClusterDataTest {
    private lateinit var graph: AppGraph

    @Before
    fun open() {
        // Cleared before the graph is built so the graph opens a database for this test's
        // application and does not reuse the one an earlier test left in the singleton.
        MediaDatabase.instance = null
        graph = AppGraph(RuntimeEnvironment.getApplication())
    }

    @Test
    fun crossRefCacheIsRebuiltAfterAnInsert() = runBlocking {
        val refs = graph.clusterCrossRefRepository
        refs.insertCrossRefs(arrayListOf(ClusterCrossRef(1, MediaType.IMAGE, 10), ClusterCrossRef(2, MediaType.IMAGE, 10)))
        // The cache is keyed by the pair of cluster id and media type, and both images of cluster
        // 10 land in one set of media ids.
        assertEquals(mapOf((10L to MediaType.IMAGE) to setOf(1L, 2L)), refs.loadCache())
        refs.insertCrossRefs(arrayListOf(ClusterCrossRef(3, MediaType.VIDEO, 11)))
        // The second insert must be visible on the next load, so the cache is built again and not
        // kept from the first call.
        assertEquals(setOf(3L), refs.loadCache()[11L to MediaType.VIDEO])
        assertEquals(listOf(3L), refs.fetchCrossRefsByClusterIds(listOf(11L)).map { it.mediaId })
    }

    @Test
    fun clusterSummariesCountActiveMediaAndPickTheNewest() = runBlocking {
        // Three images with dates 100, 300 and 500: a plain one, a duplicate and a trashed one, so
        // the summary below shows which of them are counted and which is taken as newest.
        graph.mediaMetadataDao.insertMediaBatch(arrayListOf(VideoRecord(1, MediaType.IMAGE, 100),
            VideoRecord(2, MediaType.IMAGE, 300, isDuplicate = true), VideoRecord(3, MediaType.IMAGE, 500, isTrashed = true)))
        graph.clusterCrossRefRepository.insertCrossRefs(arrayListOf(ClusterCrossRef(1, MediaType.IMAGE, 10),
            ClusterCrossRef(2, MediaType.IMAGE, 10), ClusterCrossRef(3, MediaType.IMAGE, 10)))
        val clusters = graph.clusterMetadataRepository
        // Writes the cluster's metadata row by running ClusterMetadataWriteBlock on the DAO's
        // database through Room's performSuspending, with the arguments exactly as shown.
        performSuspending(clusters.dao.db, false, true, ClusterMetadataWriteBlock(clusters.dao, listOf(ClusterMetadata(10, 3, 0.8f, 0.1f, "cats").toEntity()), 1))
        // Three cross-references point at cluster 10, yet the expected row's figures stay at 2 and
        // 1, so the summary does not count every flagged row.
        assertEquals(listOf(ClusterSummaryRow(10, "cats", 2, 2, 1, 2, MediaType.IMAGE)), clusters.observeClusters().first())
        assertEquals("cats", clusters.findClusterById(10)!!.label)
    }
}
