/*
 * Tests search end to end on three coloured images. Setup writes red, blue and yellow PNGs and
 * registers the stub media store. It embeds each decoded image into the image index, inserts its
 * metadata row and remembers each colour's media id. The view-model tests build SearchViewModel
 * through the graph's factory, hand it shared text, an image, a date or a tag, and spin the main
 * looper until searching ends. The UI tests start MainActivity with saved recent searches and
 * drive its Compose tree through ComposeProbe. Every activity started is torn down after the test,
 * so the next start is not blocked.
 */
package com.zenmero.smartscan.search

import com.zenmero.smartscan.index.putImage
import android.content.ContentUris
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.edit
import androidx.lifecycle.viewmodel.CreationExtras
import com.zenmero.smartscan.ComposeProbe
import com.zenmero.smartscan.MainActivity
import host.StubMediaStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.Action
import unnamed.AppGraph
import unnamed.EmbeddingEntry
import unnamed.MediaItem
import unnamed.MediaRow
import unnamed.MediaType
import unnamed.Owner
import unnamed.SearchRequestHandler
import unnamed.SearchViewModel
import unnamed.TextRequest
import unnamed.VideoRecord
import unnamed.appPreferences
import unnamed.toInt8
import java.io.File

/** Search through the factory-built view model, on media indexed the way the indexing code writes them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read through a getter, so each use sees AppGraph.instance as it stands for this test.
     */
    private val graph get() = AppGraph.instance
    private val ids = HashMap<String, Long>()

    @Before
    fun indexColouredImages() = runBlocking {
        for ((name, colour) in listOf("red" to Color.RED, "blue" to Color.BLUE, "yellow" to Color.YELLOW)) putImage("DCIM/$name.png", colour)
        Robolectric.setupContentProvider(StubMediaStore::class.java, "media")
        val rows = ArrayList<VideoRecord>()
        // Asks the stub store for id, file name and date added; the name without its extension
        // becomes the key in ids.
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_id", "_display_name", "date_added"), null, null, null)!!.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                ids[c.getString(1).substringBefore('.')] = id
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                val bitmap = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
                // Each image is embedded by the same encoder that search uses, quantised with
                // toInt8 and dated by the store's date_added.
                graph.imageIndex.insert(listOf(EmbeddingEntry(id, c.getLong(2), toInt8(graph.imageEncoder.embed(bitmap)))))
                rows.add(VideoRecord(id, MediaType.IMAGE, c.getLong(2)))
            }
        }
        graph.mediaMetadataDao.insertMediaBatch(rows)
    }

    /**
     * The factory gets empty CreationExtras, so it builds the view model from the graph alone.
     */
    private fun viewModel() = graph.viewModelFactory.create(SearchViewModel::class.java, CreationExtras.Empty)

    /** Runs the main looper until the view model's search has ended. */
    private fun SearchViewModel.settle(): SearchViewModel {
        // Loops while either searching flag is set, idling the looper every 20 ms for at most 20
        // seconds; the final idle runs whatever the last state change queued.
        val end = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while ((isSearching || state.value.isSearching) && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    private fun SearchViewModel.share(text: String, type: MediaType? = MediaType.IMAGE) = apply {
        // Goes through SearchRequestHandler, the path that shared text takes, with Owner carrying
        // the media type to search.
        SearchRequestHandler.handle(TextRequest(text, Owner(type)), this)
    }.settle()

    @Test
    fun sharedTextFindsTheImageOfThatColourFirstAndASecondShareSearchesAgain() {
        val vm = viewModel().share("red")
        assertEquals(ids["red"], vm.state.value.ids.first())
        assertFalse(vm.isSearching || vm.state.value.isSearching)
        // A second share to the same view model must run a new search, so the first result becomes
        // blue.
        assertEquals(ids["blue"], vm.share("a photo of the blue sky").state.value.ids.first())
    }

    @Test
    fun anImageFindsItselfFirst() {
        val vm = viewModel()
        val yellow = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ids.getValue("yellow"))
        vm.handleAction(Action.SearchByImage(yellow))
        assertEquals(ids["yellow"], vm.settle().state.value.ids.first())
    }

    @Test
    fun emptyQueryOrOtherMediaTypeShowsNoResults() {
        val noResults = app.getString(com.zenmero.smartscan.R.string.search_error_no_results)
        // A blank query ends in the no-results message.
        assertEquals(noResults, viewModel().share("   ").state.value.message)
        val videos = viewModel().share("red", MediaType.VIDEO)
        // The shared media type becomes the filter, and since nothing is indexed as video the
        // search finds nothing.
        assertEquals(MediaType.VIDEO, videos.state.value.filters.mediaType)
        assertEquals(noResults, videos.state.value.message)
    }

    @Test
    fun dateFilterDropsOlderMedia() {
        val vm = viewModel()
        // Browse is given a time one day from now, so every image, dated earlier, is filtered out.
        vm.handleAction(Action.Browse(System.currentTimeMillis() + 86_400_000))
        assertEquals(app.getString(com.zenmero.smartscan.R.string.search_error_no_results), vm.share("red").state.value.message)
    }

    @Test
    fun recentSearchesAreNewestFirstCappedAtTenAndSaved() {
        val vm = viewModel()
        // Eleven queries exceed the cap of ten, so q1 falls off.
        for (i in 1..11) vm.addRecentSearch("q$i")
        // Adding q5 again leaves the list as it was: an entry already present is neither
        // duplicated nor moved to the front.
        vm.addRecentSearch("q5")
        assertEquals((11 downTo 2).map { "q$it" }, vm.state.value.recentSearches)
        vm.handleAction(Action.RemoveRecentSearch("q11"))
        // A new view model reads the saved list, which shows that the removal was persisted.
        assertEquals((10 downTo 2).map { "q$it" }, viewModel().state.value.recentSearches)
        vm.handleAction(Action.ClearRecentSearches)
        assertTrue(viewModel().state.value.recentSearches.isEmpty())
    }

    @Test
    fun selectionAndDuplicateCount() = runBlocking {
        // Flags blue as a duplicate before the search, and the state's count then reports 1.
        graph.mediaMetadataDao.insertMediaBatch(arrayListOf(VideoRecord(ids.getValue("blue"), MediaType.IMAGE, 0, isDuplicate = true)))
        val vm = viewModel().share("blue")
        val total = vm.state.value.ids.size
        assertEquals(1, vm.state.value.count)
        vm.handleAction(Action.ToggleSelectionMode)
        vm.handleAction(Action.SelectAll(true))
        vm.handleAction(Action.ToggleSelection(ids.getValue("blue")))
        // Select all picks every result, and toggling blue off leaves the total minus one, with
        // blue no longer among the selected items.
        assertEquals(total - 1, vm.state.value.selection.count)
        assertFalse(vm.selectedItems().any { it.id == ids["blue"] })
    }

    @Test
    fun aHashTagIsSuggestedAndSearchesItsMedia() = runBlocking {
        graph.tagSync.upsertTagWithTimestamp("beach", setOf(ids.getValue("red") to MediaType.IMAGE))
        val vm = viewModel()
        // Collecting vm.tags on an unconfined coroutine keeps the tags flow collected, so it
        // loads; the loop after it waits up to 5 seconds for the list to fill.
        val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Unconfined) { vm.tags.collect {} }
        val end = System.currentTimeMillis() + 5000
        while (vm.tags.value.isEmpty() && System.currentTimeMillis() < end) vm.settle()
        // "#bea" is taken as a tag prefix and suggests the single tag "beach".
        assertEquals(listOf("beach"), vm.suggestTags("#bea", 4, true))
        vm.handleAction(Action.Tag(vm.tags.value.single()))
        while (vm.state.value.ids.isEmpty() && System.currentTimeMillis() < end) vm.settle()
        job.cancel()
        assertEquals(setOf(ids["red"]), vm.state.value.ids)
        // a tag with no media: the message, and the earlier results go
        vm.handleAction(Action.Tag(MediaRow(0, "none", 0)))
        while (vm.state.value.message == null && System.currentTimeMillis() < end) vm.settle()
        // All three waits share one end time, so together they take at most 5 seconds.
        assertEquals(listOf(app.getString(com.zenmero.smartscan.R.string.search_error_no_results), emptySet<Long>(), 0),
            listOf(vm.state.value.message, vm.state.value.ids, vm.state.value.totalCount))
    }

    @Test
    fun anUnreadableResultIsDroppedWhenOpened() {
        val vm = viewModel().share("red")
        val red = ids.getValue("red")
        // The file is deleted after the search, so the result can no longer be read when it is
        // opened.
        File(Environment.getExternalStorageDirectory(), "DCIM/red.png").delete()
        vm.handleAction(Action.OpenMedia(MediaItem(red, MediaType.IMAGE)))
        assertFalse(red in vm.state.value.ids)
        // The unreadable item leaves the results, and no media is left selected for viewing.
        assertEquals(null, vm.state.value.selectedMedia)
    }

    private fun startWithRecentSearches(json: String): MainActivity {
        // The list is saved before the activity starts, so the first screen shows it.
        app.appPreferences().edit { putString("RECENT_SEARCHES_KEY", json) }
        ComposeProbe.decodeOneAtATime(app)
        // The controller is kept in started for teardown, and the probe settles the UI before the
        // activity is returned.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { started = it }.get().also { ComposeProbe.settle() }
    }

    /**
     * The last activity a test started, or null; finishActivity tears it down.
     */
    private var started: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    /**
     * Compose's UI dispatcher is one per process: work still queued on it when a test ends is dropped with the looper,
     * and the dispatcher then waits for it for good, so the next activity's start never gets its effects (the splash
     * screen stays and its frames never end). The activity is finished and its work run out first.
     */
    @After
    fun finishActivity() {
        started?.pause()?.stop()?.destroy()
        ComposeProbe.settle()
    }

    /**
     * Walks the semantics tree level by level from the root, stops when a level has no children
     * and returns the first node that matches; first throws NoSuchElementException when none does.
     */
    private fun MainActivity.node(predicate: (SemanticsNode) -> Boolean) =
        generateSequence(listOf(ComposeProbe.root(this).semanticsOwner.rootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }
            .flatten().first(predicate)

    /** Settles until a search has replaced the recent searches with results. */
    private fun MainActivity.awaitResults() {
        val end = System.currentTimeMillis() + 20_000
        // Once the recent-searches title is gone from the screen texts, results have taken its
        // place.
        while (app.getString(com.zenmero.smartscan.R.string.recent_searches_title) in ComposeProbe.texts(this) && System.currentTimeMillis() < end) ComposeProbe.settle()
    }

    /** Settles and lays out until an item so described is on screen (its image loaded). */
    private fun MainActivity.awaitDescribed(description: String) {
        val end = System.currentTimeMillis() + 10_000
        // Draws after each settle, so the item gets laid out and its image can load.
        while (description !in ComposeProbe.described(this) && System.currentTimeMillis() < end) ComposeProbe.settle().also { ComposeProbe.draw(this) }
    }

    @Test
    fun aRecentSearchRowSearchesItAndItsIconRemovesIt() {
        val activity = startWithRecentSearches("[\"blue\",\"red\"]")
        val remove = app.getString(com.zenmero.smartscan.R.string.remove_action)
        // Runs the click action of the first node described by the remove label, which belongs to
        // "blue", as the saved list then shows.
        checkNotNull(activity.node { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(remove) }.config[SemanticsActions.OnClick].action).invoke()
        ComposeProbe.settle()
        assertEquals("[\"red\"]", app.appPreferences().getString("RECENT_SEARCHES_KEY", null))
        // Clicking the remaining "red" row searches for it.
        ComposeProbe.click(activity, "red")
        activity.awaitResults()
        // Exactly one "red" text remains, and the recent-searches title is gone.
        assertEquals(listOf("red"), ComposeProbe.texts(activity).filter { it == "red" || it == app.getString(com.zenmero.smartscan.R.string.recent_searches_title) })
        // Long-press a result, Select all: the bar counts all the results; one toggled off counts one less.
        val found = viewModel().share("red").state.value.ids
        val first = "media ${found.first()}"
        activity.awaitDescribed(first)
        ComposeProbe.longClickDescribed(activity, first)
        ComposeProbe.click(activity, app.getString(com.zenmero.smartscan.R.string.select_all_action))
        // After Select all the bar shows the full count, and after tapping the first item it shows
        // one less.
        assertTrue("${found.size}" in ComposeProbe.texts(activity))
        ComposeProbe.clickDescribed(activity, first)
        assertTrue("${found.size - 1}" in ComposeProbe.texts(activity))
    }

    @Test
    fun aTagSuggestionRowSearchesThatTag() {
        runBlocking { graph.tagSync.upsertTagWithTimestamp("beach", setOf(ids.getValue("red") to MediaType.IMAGE)) }
        val activity = startWithRecentSearches("[\"blue\"]")
        // Types "#bea" into the search field through its SetText action, which brings up the
        // "beach" suggestion clicked below.
        checkNotNull(activity.node { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action).invoke(AnnotatedString("#bea"))
        ComposeProbe.settle()
        ComposeProbe.click(activity, "beach")
        activity.awaitResults()
        assertFalse(app.getString(com.zenmero.smartscan.R.string.recent_searches_title) in ComposeProbe.texts(activity))
        // The result opens in the media viewer and closes again.
        val red = "media ${ids.getValue("red")}"
        activity.awaitDescribed(red)
        ComposeProbe.clickDescribed(activity, red)
        // "1 / 1" is the viewer's position over the single result.
        assertTrue("1 / 1" in ComposeProbe.texts(activity))
        ComposeProbe.click(activity, app.getString(com.zenmero.smartscan.R.string.close_action))
        assertFalse("1 / 1" in ComposeProbe.texts(activity))
    }
}
