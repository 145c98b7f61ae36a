/*
 * Tests concepts through the app's concept indexer and the concept-items view model, using images
 * whose embeddings come from the app's own encoders. index() writes coloured PNGs, registers the
 * stub MediaStore, and embeds and stores only the images named in that call. create() embeds a
 * text as a concept and reads it back from the indexer's flow. items() rebuilds the paging source
 * from the view model's current state and loads its first page, so a row must be selected first.
 * The final test renders ConceptItemsScreen alone and counts its Hide/Show labels.
 */
package com.zenmero.smartscan.concepts

import com.zenmero.smartscan.index.putImage
import android.content.ContentUris
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zenmero.smartscan.ComposeProbe
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.paging.PagingSource
import com.zenmero.smartscan.core.data.MediaDatabase
import host.StubMediaStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unnamed.AppGraph
import unnamed.ByteVector
import unnamed.Concept
import unnamed.ConceptItemsScreen
import unnamed.ConceptItemsSource
import unnamed.ConceptItemsViewModel
import unnamed.DateKey
import unnamed.EmbeddingEntry
import unnamed.EmbeddingRef
import unnamed.Int8Data
import unnamed.LaunchAction
import unnamed.LinkResult
import unnamed.MediaItem
import unnamed.MediaType
import unnamed.RecordEntry
import unnamed.SelectRowAction
import unnamed.SetFlagAction
import unnamed.SetKeyAction
import unnamed.SimilarityKey
import unnamed.VideoRecord
import unnamed.appPreferences
import unnamed.toInt8
import java.io.File

/** Concepts through the app's concept indexer and the factory-built concept-items view model, on indexed coloured images. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConceptsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val graph get() = AppGraph.instance
    /**
     * A getter, so it always uses the indexer of the current graph.
     */
    private val indexer get() = graph.embeddingIndexer
    private val ids = HashMap<String, Long>()

    @Before
    fun indexColouredImages() {
        // Set to null before the three images are indexed.
        MediaDatabase.instance = null
        index("red" to Color.RED, "blue" to Color.BLUE, "yellow" to Color.YELLOW)
    }

    /**
     * Writes each image, then walks every MediaStore row, skipping names not passed in this call,
     * so a later call indexes only its new images. Metadata rows are stored in one batch at the
     * end.
     */
    private fun index(vararg images: Pair<String, Int>) = runBlocking {
        for ((name, colour) in images) putImage("DCIM/$name.png", colour)
        Robolectric.setupContentProvider(StubMediaStore::class.java, "media")
        val rows = ArrayList<VideoRecord>()
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_id", "_display_name", "date_added"), null, null, null)!!.use { c ->
            while (c.moveToNext()) {
                val name = c.getString(1).substringBefore('.')
                if (images.none { it.first == name }) continue
                val id = c.getLong(0)
                ids[name] = id
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                val bitmap = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
                // Each image's encoder output is quantised and stored with its date_added.
                graph.imageIndex.insert(listOf(EmbeddingEntry(id, c.getLong(2), toInt8(graph.imageEncoder.embed(bitmap)))))
                rows.add(VideoRecord(id, MediaType.IMAGE, c.getLong(2)))
            }
        }
        graph.mediaMetadataDao.insertMediaBatch(rows)
    }

    private suspend fun create(text: String): Concept {
        indexer.createConcept(text, ByteVector(graph.textEncoder.embed(text)))
        // last picks the newest concept with that text, in case an earlier one has the same
        // description.
        return concepts().last { it.concept.description == text }.concept
    }

    /**
     * first() takes the flow's current list. Each element is cast to RecordEntry, and the cast
     * throws if an element has another type.
     */
    private suspend fun concepts() = indexer.conceptFlow.first().map { it as RecordEntry }

    private fun viewModel() = graph.viewModelFactory.create(ConceptItemsViewModel::class.java, CreationExtras.Empty)

    /** The first page of the open concept's items, as the view model's paging source reads them with its state. */
    private suspend fun ConceptItemsViewModel.items(): List<MediaItem> {
        val state = uiState.value
        // state.row!! requires a SelectRowAction first. The source is built with the same id,
        // scope and sort the view model holds.
        val page = ConceptItemsSource(mediaMetadataDao, state.row!!.id, state.scopeKey, state.sortKey)
            .load(PagingSource.LoadParams.Refresh(null, 60, false)) as PagingSource.LoadResult.Page
        return page.data
    }

    @Test
    fun aConceptFromATextIsStoredAndLinksTheImageOfThatColourFirst() = runBlocking {
        val red = create("red")
        assertEquals(1, graph.conceptIndex.getByIds(listOf(red.id)).size)
        val vm = viewModel()
        // Sorting by similarity makes the first item the image closest to the text "red".
        vm.dispatchAction(SetKeyAction(SimilarityKey(false)))
        vm.dispatchAction(SelectRowAction(red))
        assertEquals(ids["red"], vm.items().first().id)
    }

    @Test
    fun editingAConceptReEmbedsAndRelinksIt() = runBlocking {
        val concept = create("red")
        // Re-embeds the concept with the text "blue"; updateLinks then recomputes its links from
        // the stored entry.
        indexer.updateConcept(concept.copy(description = "blue"), ByteVector(graph.textEncoder.embed("blue")))
        val edited = concepts().single().concept
        assertEquals("blue", edited.description)
        val entry = graph.conceptIndex.getByIds(listOf(concept.id)).single()
        val result = indexer.updateLinks(entry, MediaType.IMAGE)
        val vm = viewModel()
        vm.dispatchAction(SetKeyAction(SimilarityKey(false)))
        vm.dispatchAction(SelectRowAction(edited))
        val items = vm.items()
        assertEquals(ids["blue"], items.first().id)
        // The number linked by updateLinks equals the number of items the view model shows.
        assertEquals(result.linked, items.size)
        assertFalse(items.any { it.id == ids["red"] })
    }

    @Test
    fun theConceptListCountsMembersAndPutsPinnedFirst() = runBlocking {
        val red = create("red")
        val blue = create("blue")
        // Pins blue while keeping its stored embedding, so blue is listed first although it was
        // created last.
        indexer.updateConcept(blue.copy(isPinned = true), graph.conceptIndex.getByIds(listOf(blue.id)).single().embedding)
        val list = concepts()
        assertEquals(listOf("blue", "red"), list.map { it.concept.description })
        val vm = viewModel()
        vm.dispatchAction(SelectRowAction(red))
        // Red's count in the list matches the number of items its view shows.
        assertEquals(vm.items().size, list[1].count)
    }

    @Test
    fun hidingAnItemLeavesItOutUntilShownAgain() = runBlocking {
        val vm = viewModel()
        vm.dispatchAction(SelectRowAction(create("red")))
        val item = vm.items().first { it.id == ids["red"] }
        // Launching a shown item hides it, and the event reports success.
        vm.dispatchAction(LaunchAction(item))
        assertTrue(withTimeout(10_000) { vm.eventFlow.first() }.success)
        // Hiding the same (shown) item again writes hidden again.
        vm.dispatchAction(LaunchAction(item))
        withTimeout(10_000) { vm.eventFlow.first() }
        assertFalse(vm.items().any { it.id == item.id })
        // SetFlagAction(true) includes hidden items, so the hidden one reappears with hidden set,
        // and launching it shows it again.
        vm.dispatchAction(SetFlagAction(true))
        val hidden = vm.items().first { it.id == item.id }
        assertTrue(hidden.hidden)
        vm.dispatchAction(LaunchAction(hidden))
        withTimeout(10_000) { vm.eventFlow.first() }
        vm.dispatchAction(SetFlagAction(false))
        assertTrue(vm.items().any { it.id == item.id })
    }

    @Test
    fun theSortChoiceIsSavedAndAnUnknownOneFallsBackToNewestFirst() {
        // The choice is saved, and a fresh view model reads it back.
        viewModel().dispatchAction(SetKeyAction(SimilarityKey(true)))
        assertEquals(SimilarityKey(true), viewModel().uiState.value.sortKey)
        app.appPreferences().edit().putString("SORT_BY_CONCEPT_ITEMS", "nonsense").commit()
        // An unreadable saved value yields DateKey(false).
        assertEquals(DateKey(false), viewModel().uiState.value.sortKey)
    }

    @Test
    fun relinkingAConceptLinksMediaIndexedAfterIt() = runBlocking {
        val red = create("red")
        // Crimson is indexed after the concept exists; linkEmbeddings links it afterwards.
        index("crimson" to Color.rgb(230, 0, 0))
        indexer.linkEmbeddings(red.id)
        val vm = viewModel()
        vm.dispatchAction(SelectRowAction(red))
        assertTrue(vm.items().any { it.id == ids["crimson"] })
    }

    /** A media vector of [ones] equal values has a cosine of 1/sqrt(ones) with the first axis: 16 gives exactly 0.25. */
    private fun spread(ones: Int) = Int8Data(ByteArray(512) { if (it in 1..ones) 127 else 0 })

    @Test
    fun theCutoffIsAtLeastAQuarterAndRelinkingSplitsThereToo() = runBlocking {
        // Media 900 has a cosine of exactly 0.25 with the concept; media 901 has 1/sqrt(17), about
        // 0.243, which is just under a quarter.
        graph.imageIndex.insert(listOf(EmbeddingEntry(900, 0, spread(16)), EmbeddingEntry(901, 0, spread(17))))
        graph.mediaMetadataDao.insertMediaBatch(arrayListOf(VideoRecord(900, MediaType.IMAGE, 0), VideoRecord(901, MediaType.IMAGE, 0)))
        // A vector along axis 1, the first axis that spread fills.
        val axis = Int8Data(ByteArray(512) { if (it == 1) 127 else 0 })
        indexer.createConcept("edge", axis)
        val concept = concepts().single().concept
        val vm = viewModel()
        vm.dispatchAction(SelectRowAction(concept))
        // Only the item at the quarter cutoff is linked.
        assertEquals(listOf(900L), vm.items().map { it.id })
        // Stores a 0.3 link for 901, above the cutoff, but its real cosine is below it.
        graph.conceptRepository.saveLinks(listOf(EmbeddingRef(concept.id, 901, MediaType.IMAGE, 0.3f)))
        val entry = graph.conceptIndex.getByIds(listOf(concept.id)).single()
        // Relinking recomputes from the embeddings, so the stored 901 link does not survive.
        assertEquals(LinkResult(1, 1), indexer.updateLinks(entry, MediaType.IMAGE))
        assertEquals(listOf(900L), vm.items().map { it.id })
    }

    @Test
    fun theScreenListsTheConceptsItemsAndHidesAndShowsOne() {
        val red = runBlocking { create("red") }
        ComposeProbe.decodeOneAtATime(app)
        // A bare activity hosts only ConceptItemsScreen for the new concept.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get().apply { setContent { ConceptItemsScreen(red.id) } }
        controller.start().resume().visible()
        // Settles and draws the screen, then counts texts equal to label until expected holds or
        // 10 s pass, and returns the last count.
        fun count(label: String, expected: (Int) -> Boolean): Int {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                ComposeProbe.settle()
                ComposeProbe.draw(activity)
                val n = ComposeProbe.texts(activity).count { it == label }
                if (expected(n) || System.currentTimeMillis() > end) return n
                Thread.sleep(50)
            }
        }
        // Each shown item carries a Hide button, so shown is the number of items on screen.
        val shown = count("Hide") { it > 0 }
        assertTrue(ComposeProbe.texts(activity).toString(), "red" in ComposeProbe.texts(activity) && shown > 0)
        // An item opens in the media viewer and closes again.
        ComposeProbe.clickDescribed(activity, "media ${ids.getValue("red")}")
        // The viewer opens on red as the first of the shown items.
        assertTrue("1 / $shown" in ComposeProbe.texts(activity))
        ComposeProbe.click(activity, app.getString(com.zenmero.smartscan.R.string.close_action))
        assertFalse("1 / $shown" in ComposeProbe.texts(activity))
        ComposeProbe.click(activity, "Hide")
        // Hiding one item leaves one fewer Hide button.
        assertEquals(shown - 1, count("Hide") { it == shown - 1 })
        ComposeProbe.click(activity, "Show hidden")
        // "Show hidden" lists the single hidden item, which has a Show button.
        assertEquals(1, count("Show") { it == 1 })
        ComposeProbe.screenshot(activity, File("target/concept-items.png"))
        ComposeProbe.click(activity, "Show")
        // Showing the item again brings back every Hide button.
        assertEquals(shown, count("Hide") { it == shown })
    }
}
