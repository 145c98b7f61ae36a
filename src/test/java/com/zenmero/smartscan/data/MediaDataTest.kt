/*
 * Exercises the media metadata DAO and the tag sync on a fresh database. It covers id lookups
 * under the duplicate and trash filters, the list of ids, a paging source over a fixed id order,
 * and tags being added, moved between names and removed. Each test clears MediaDatabase.instance
 * before building its AppGraph, so it works on its own database.
 */
package com.zenmero.smartscan.data

import androidx.paging.PagingSource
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
import unnamed.MediaType
import unnamed.VideoRecord

@RunWith(RobolectricTestRunner::class)
class MediaDataTest {
    private lateinit var graph: AppGraph

    @Before
    fun open() {
        MediaDatabase.instance = null
        graph = AppGraph(RuntimeEnvironment.getApplication())
    }

    @Test
    fun mediaRowsRoundTripThroughFiltersAndPages() = runBlocking {
        val dao = graph.mediaMetadataDao
        dao.insertMediaBatch(arrayListOf(
            VideoRecord(1, MediaType.IMAGE, 100), VideoRecord(2, MediaType.IMAGE, 200, isDuplicate = true),
            VideoRecord(3, MediaType.IMAGE, 300, isTrashed = true), VideoRecord(4, MediaType.VIDEO, 400)))
        val ids = listOf(4L, 3L, 2L, 1L)
        // With the default arguments the duplicate 2 stays in, while the trashed 3 and the video 4
        // drop out; the ids are sorted because the DAO's own order is not what is checked here.
        assertEquals(listOf(1L, 2L), dao.findMediaByIds(ids, MediaType.IMAGE).map { it.id }.sorted())
        // With filter = false only 1 is left, so that flag is what drops the duplicate.
        assertEquals(listOf(1L), dao.findMediaByIds(ids, MediaType.IMAGE, filter = false).map { it.id })
        // isTrashed = true selects only trashed rows, and a null type matches both images and
        // videos, which leaves only 3.
        assertEquals(listOf(3L), dao.findMediaByIds(ids, null, isTrashed = true).map { it.id })
        // Every untrashed row of either type is listed, the duplicate included.
        assertEquals(listOf(1L, 2L, 4L), dao.getMediaIds(null).sorted())
        // A refresh with no key and a load size of 2 covers the first two ids in the given order,
        // 4 and then 3.
        val page = dao.pagingSource(ids).load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        // ids keep their order; the trashed 3 is dropped from the first page of two
        assertEquals(listOf(4L), page.data.map { it.id })
        // The next key is the offset after the two ids read (2), not after the single row that
        // came back.
        assertEquals(2, page.nextKey)
    }

    @Test
    fun tagsAddMoveAndRemoveMedia() = runBlocking {
        val tags = graph.tagSync
        val dao = graph.mediaMetadataDao
        dao.insertMediaBatch(arrayListOf(VideoRecord(7, MediaType.IMAGE, 100), VideoRecord(8, MediaType.VIDEO, 200)))
        val media = setOf(7L to MediaType.IMAGE, 8L to MediaType.VIDEO)
        // Tags both media with "cats" and creates the tag, since it does not exist yet.
        tags.upsertTagWithTimestamp("cats", media)
        val cats = tags.findTagByName("cats")!!.id
        // Media 8 (date 200) comes before media 7 (date 100).
        assertEquals(listOf(8L, 7L), dao.findMediaByTag(cats, null))
        // the paged loader (MediaListQuery kind 1): offset 1, limit 5
        assertEquals(listOf(7L), dao.loadPagedMediaWindow(1, 5, cats, null, null, false).map { it.id })
        // Moves only media 7 from "cats" to "dogs", so media 8 keeps "cats".
        tags.syncTagsForMedia(setOf(7L to MediaType.IMAGE), "cats", "dogs")
        val dogs = tags.findTagByName("dogs")!!.id
        assertEquals(listOf(8L), dao.findMediaByTag(cats, null))
        // The image type and the 50..150 date range both admit media 7, which is dated 100.
        assertEquals(listOf(7L), dao.findMediaByTag(dogs, MediaType.IMAGE, startDate = 50, endDate = 150))
        tags.removeTagFromMedia("dogs", setOf(7L to MediaType.IMAGE))
        // After the removal "dogs" has no media, but the tag itself stays, as the last assertion
        // shows.
        assertEquals(emptyList<Long>(), dao.findMediaByTag(dogs, null))
        assertEquals(listOf("dogs", "cats"), tags.allTags.first().map { it.name }.sortedDescending())
    }
}
