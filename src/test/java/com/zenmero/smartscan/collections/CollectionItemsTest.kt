/*
 * Tests a collection's items through the factory-built view model and through the full screen.
 * Setup writes four one-colour PNGs and registers a stub MediaStore, then reads the ids back by
 * display name. It then stores metadata with dates 1 to 4, links red and blue to cluster 7 and
 * tags yellow "holiday". Each view-model test opens a fresh view model with a ResetIntent and
 * polls its sortedList while idling the main looper. The last test launches MainActivity and
 * drives it through ComposeProbe, checking the database, clipboard and files after each action.
 * The ids map is filled in setup, so id() only works after it.
 */
package com.zenmero.smartscan.collections

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.viewmodel.CreationExtras
import coil3.compose.AsyncImagePainter
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import com.zenmero.smartscan.ComposeProbe
import com.zenmero.smartscan.R
import com.zenmero.smartscan.index.putImage
import host.StubMediaStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.ActionIntent
import unnamed.ActionType
import unnamed.AppGraph
import unnamed.ClusterItem
import unnamed.ClusterSummary
import unnamed.ClearIntent
import unnamed.ClusterCrossRef
import unnamed.EmbeddingEntry
import unnamed.LoadingIntent
import unnamed.CollectionSortViewModel
import unnamed.FlagIntent
import unnamed.CollectionType
import unnamed.MediaErrorHandler
import com.zenmero.smartscan.MainActivity
import unnamed.MediaType
import unnamed.MediaTypeIntent
import unnamed.RenameIntent
import unnamed.ResetIntent
import unnamed.SelectIntent
import unnamed.SelectionModeIntent
import unnamed.SortDirection
import unnamed.SortIntent
import unnamed.VideoRecord
import unnamed.appPreferences
import unnamed.toInt8
import java.io.File
import java.io.FileNotFoundException

/** A collection's items through the factory-built view model and the screen, on media in the database. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h880dp-xhdpi")
class CollectionItemsTest {
    /**
     * The Robolectric application supplies the content resolver, string resources, preferences and
     * system services used below.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every access reads AppGraph.instance at that moment instead of holding one
     * captured when the test object was built.
     */
    private val graph get() = AppGraph.instance
    /**
     * Maps an image's base name, such as "red", to its MediaStore _id; media() fills it for each
     * test.
     */
    private val ids = HashMap<String, Long>()
    /**
     * The id 7 matches the cross-refs inserted in setup, and the counts match those two members,
     * one of which is a duplicate.
     */
    private val cluster = ClusterItem(7, "reds", CollectionType.AUTO, total = 2, typeCount = 2, flaggedCount = 1)

    /** red (oldest, a duplicate) and blue in cluster 7; yellow in tag "holiday"; green (newest) in neither. */
    @Before
    fun media() = runBlocking {
        // Each file is named after its colour, so the name before the dot later keys the ids map.
        for ((name, colour) in listOf("red" to Color.RED, "blue" to Color.BLUE, "yellow" to Color.YELLOW, "green" to Color.GREEN)) putImage("DCIM/$name.png", colour)
        // Registering under the "media" authority makes the MediaStore query below reach
        // StubMediaStore.
        Robolectric.setupContentProvider(StubMediaStore::class.java, "media")
        // Reads every image row; substringBefore('.') turns "red.png" into "red". The !! fails
        // setup at once if the query returns null.
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_id", "_display_name"), null, null, null)!!.use { c ->
            while (c.moveToNext()) ids[c.getString(1).substringBefore('.')] = c.getLong(0)
        }
        // Dates 1 to 4 make red the oldest and green the newest, so newest-first order puts blue
        // (2) before red (1). Red is the only duplicate.
        graph.mediaMetadataDao.insertMediaBatch(arrayListOf(VideoRecord(id("red"), MediaType.IMAGE, 1, isDuplicate = true),
            VideoRecord(id("blue"), MediaType.IMAGE, 2), VideoRecord(id("yellow"), MediaType.IMAGE, 3), VideoRecord(id("green"), MediaType.IMAGE, 4)))
        // Only red and blue join cluster 7; yellow and green stay outside it.
        graph.clusterCrossRefRepository.insertCrossRefs(arrayListOf(ClusterCrossRef(id("red"), MediaType.IMAGE, 7),
            ClusterCrossRef(id("blue"), MediaType.IMAGE, 7)))
        // Yellow is the tag's only member until a test adds more.
        graph.tagSync.upsertTagWithTimestamp("holiday", setOf(id("yellow") to MediaType.IMAGE))
    }

    /**
     * getValue throws for a name setup did not record.
     */
    private fun id(name: String) = ids.getValue(name)
    /**
     * Blocks on the lookup and returns null once no tag has that name, which the rename and delete
     * checks rely on.
     */
    private fun tag(name: String) = runBlocking { graph.tagSync.findTagByName(name) }
    /**
     * The !! requires "holiday" to exist, so call this before any step that renames or deletes it.
     */
    private fun holiday() = ClusterItem(tag("holiday")!!.id, "holiday", CollectionType.TAG, total = 1, typeCount = 1)
    /**
     * Each call builds a new view model with empty extras, so it starts from stored state such as
     * a saved sort.
     */
    private fun viewModel() = graph.viewModelFactory.create(CollectionSortViewModel::class.java, CreationExtras.Empty)

    /**
     * Polls for up to 10 s, idling the main looper each round so posted work runs, then sleeps 20
     * ms to give background coroutines time. With check false it only waits, so the caller can
     * assert with its own message.
     */
    private fun await(check: Boolean = true, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        if (check) assertTrue(condition())
    }

    /**
     * Waits without failing, then uses assertEquals so a wrong order reports both id lists. Called
     * with no names, it expects an empty list.
     */
    private fun CollectionSortViewModel.shows(vararg names: String) {
        await(false) { sortedList.value.map { it.id } == names.map(::id) }
        assertEquals(names.map(::id), sortedList.value.map { it.id })
    }

    /**
     * Every view-model test opens its collection this way, through a ResetIntent on a fresh view
     * model.
     */
    private fun open(collection: ClusterItem) = viewModel().apply { onIntent(ResetIntent(collection)) }

    @Test
    fun aClusterAndATagShowTheirItemsNewestFirst() {
        // Newest first: blue (date 2) comes before red (date 1), and yellow is the tag's only
        // item.
        open(cluster).shows("blue", "red")
        open(holiday()).shows("yellow")
    }

    @Test
    fun theSortIsSavedAndOrdersTheItems() {
        val vm = open(cluster)
        // SortDirection(true) orders red before blue and saves "DATE_ASC", which is what the
        // assertions below check.
        vm.onIntent(SortIntent(SortDirection(true)))
        vm.shows("red", "blue")
        assertEquals("DATE_ASC", app.appPreferences().getString("SORT_BY_COLLECTION_ITEMS", null))
        // A new view model reads the saved preference, so the ascending order persists.
        open(cluster).shows("red", "blue")
    }

    @Test
    fun mediaTypeAndDuplicateFiltersNarrowTheItemsAndTheCount() {
        val vm = open(cluster)
        // FlagIntent(true) keeps only duplicates, which leaves red, and the state's count follows
        // the filter to 1.
        vm.onIntent(FlagIntent(true))
        vm.shows("red")
        assertEquals(1, vm.uiStateFlow.value.count)
        // Clearing the duplicate filter first means the empty result below comes from the VIDEO
        // filter alone, since every item here is an image.
        vm.onIntent(FlagIntent(null))
        vm.onIntent(MediaTypeIntent(MediaType.VIDEO))
        vm.shows()
        assertEquals(0, vm.uiStateFlow.value.count)
    }

    @Test
    fun removeFromTagThenRenameAndDeleteTheTag() = runBlocking {
        // Adds red to the tag. The expected list (yellow, then red) shows that yellow stays,
        // ordered by dates 3 and 1.
        graph.tagSync.upsertTagWithTimestamp("holiday", setOf(id("red") to MediaType.IMAGE))
        val vm = open(holiday())
        vm.shows("yellow", "red")
        // Selection mode is entered before SelectIntent picks red, and REMOVE then takes red out
        // of the tag.
        vm.onIntent(SelectionModeIntent)
        vm.onIntent(SelectIntent(id("red")))
        vm.onIntent(ActionIntent(ActionType.REMOVE, app))
        vm.shows("yellow")
        vm.onIntent(RenameIntent("sea"))
        // The rename is confirmed only once "sea" exists and "holiday" no longer does.
        await { tag("sea") != null && tag("holiday") == null }
        vm.onIntent(ClearIntent)
        // ClearIntent on the open tag deletes it.
        await { tag("sea") == null }
    }

    @Test
    fun selectedClusterMembersMoveIntoANewAutoCollectionThenIntoThatNamedOne() = runBlocking {
        // Real embeddings from the app's image encoder, quantised by toInt8 and given date 0, so
        // the cluster manager works on actual image vectors.
        val entries = listOf("red", "blue").map { name ->
            val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id(name))
            EmbeddingEntry(id(name), 0, toInt8(graph.imageEncoder.embed(app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) })))
        }
        graph.imageIndex.insert(entries)
        // createCluster returns the new cluster's id, which replaces the fixed 7 in the collection
        // that is opened next.
        val reds = graph.clusterManager.createCluster(entries, "reds", entries.associate { it.id to MediaType.IMAGE })
        val vm = open(cluster.copy(id = reds))
        vm.shows("blue", "red")
        vm.onIntent(SelectionModeIntent)
        vm.onIntent(SelectIntent(id("red")))
        // With red selected, the label "warm" (not yet a collection) creates a new auto collection
        // and moves red into it. Loading turning false marks the end of the move.
        vm.onIntent(LoadingIntent("warm"))
        await { !vm.uiStateFlow.value.loading }
        // single fails unless exactly one collection is labelled "warm".
        val warm = graph.clusterMetadataRepository.getClusterMetadataMap().values.single { it.label == "warm" }
        open(ClusterItem(warm.id, "warm", CollectionType.AUTO)).shows("red")
        // Red has left the source cluster.
        vm.shows("blue")
        // The name of an existing auto collection (as the move sheet lists them) moves the members into it.
        await { vm.clusters.value.any { (it as ClusterSummary).label == "warm" } }
        vm.onIntent(SelectIntent(id("blue")))
        vm.onIntent(LoadingIntent("warm"))
        await { !vm.uiStateFlow.value.loading }
        // The same id as before shows that no second "warm" collection was created.
        assertEquals(warm.id, graph.clusterMetadataRepository.getClusterMetadataMap().values.single { it.label == "warm" }.id)
        open(ClusterItem(warm.id, "warm", CollectionType.AUTO)).shows("blue", "red")
        // Both members have moved out, so the source cluster is empty.
        vm.shows()
    }

    @Test
    fun aThumbnailWhoseFileIsGoneDropsThatMedia() {
        val vm = open(cluster)
        vm.shows("blue", "red")
        // Deleting the file makes red's thumbnail fail to load. The handler below gets a Coil
        // error state whose request data is red's content Uri and whose cause is
        // FileNotFoundException.
        File(Environment.getExternalStorageDirectory(), "DCIM/red.png").delete()
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id("red"))
        MediaErrorHandler.handle(AsyncImagePainter.State.Error(null, ErrorResult(null, ImageRequest.Builder(app).data(uri).build(), FileNotFoundException())), vm)
        vm.shows("blue")
    }

    @Test
    fun theScreenSortsOpensTheViewerRunsTheMoreMenuRefusesASpacedNameMovesToANewCollectionAndDeletesTheTag() {
        // Adds red, blue and green to "holiday"; with yellow from setup the tag has four members,
        // matching the four thumbnails awaited below.
        runBlocking { graph.tagSync.upsertTagWithTimestamp("holiday", listOf("red", "blue", "green").map { id(it) to MediaType.IMAGE }.toSet()) }
        ComposeProbe.decodeOneAtATime(app)
        // setup() runs the activity through create, start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        ComposeProbe.settle()
        ComposeProbe.click(activity, "Collections")
        await { ComposeProbe.settle(); "holiday" in ComposeProbe.texts(activity) }
        ComposeProbe.click(activity, "holiday")
        // Each thumbnail's content description is "media <id>", one per tag member.
        await { ComposeProbe.settle(); ComposeProbe.described(activity).size == 4 }
        assertTrue(ComposeProbe.texts(activity).containsAll(listOf("holiday", app.getString(R.string.sort_action))))
        ComposeProbe.click(activity, app.getString(R.string.sort_action))
        await { ComposeProbe.settle(); app.getString(R.string.sort_date_asc_option) in ComposeProbe.texts(activity) }
        ComposeProbe.click(activity, app.getString(R.string.sort_date_asc_option))
        // Ascending dates give red (1), blue (2), yellow (3), green (4).
        await { ComposeProbe.settle(); ComposeProbe.described(activity) == listOf("red", "blue", "yellow", "green").map { "media ${id(it)}" } }
        ComposeProbe.clickDescribed(activity, "media ${id("yellow")}")
        // Yellow is third of four in that order, so the viewer shows "3 / 4"; "‹" steps back to "2
        // / 4".
        await { ComposeProbe.settle(); ComposeProbe.texts(activity).contains("3 / 4") }
        ComposeProbe.click(activity, "‹")
        assertTrue(ComposeProbe.texts(activity).contains("2 / 4"))
        ComposeProbe.click(activity, app.getString(R.string.close_action))
        await { ComposeProbe.settle(); !ComposeProbe.texts(activity).contains("2 / 4") }

        // More: Copy puts the one selected image's Uri on the clipboard and ends the selection.
        val more = app.getString(R.string.more_action)
        val copy = app.getString(R.string.copy_to_clipboard_action)
        ComposeProbe.longClickDescribed(activity, "media ${id("yellow")}")
        ComposeProbe.click(activity, more)
        ComposeProbe.click(activity, copy)
        // The More label disappearing shows that the selection has ended.
        await { ComposeProbe.settle(); more !in ComposeProbe.texts(activity) }
        // The clip holds yellow's content Uri, not its file path.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id("yellow")),
            app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).uri)
        // Two selected: no Copy; Delete asks the system, and once the host confirms they are gone with their files.
        ComposeProbe.longClickDescribed(activity, "media ${id("blue")}")
        // The long click starts the selection with blue, and a plain click then adds green.
        ComposeProbe.clickDescribed(activity, "media ${id("green")}")
        ComposeProbe.click(activity, more)
        // With two items selected, Copy is shown but disabled.
        assertFalse(ComposeProbe.enabled(activity, copy))
        ComposeProbe.click(activity, app.getString(R.string.delete_action))
        // Delete goes through an IntentSender request, the system confirmation path, so the test
        // waits for that request to be recorded.
        await { ComposeProbe.settle(); shadowOf(activity).lastIntentSenderRequest != null }
        // The host confirms as the system's dialog would: the MediaStore deletes what it was asked to, the screen hears OK.
        val asked = shadowOf(app).nextStartedActivity.clipData!!
        for (i in 0 until asked.itemCount) app.contentResolver.delete(asked.getItemAt(i).uri, null, null)
        shadowOf(activity).callOnActivityResult(shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        // Blue and green are gone; red and yellow remain in ascending order.
        await { ComposeProbe.settle(); ComposeProbe.described(activity) == listOf("media ${id("red")}", "media ${id("yellow")}") }
        assertEquals(setOf(id("red"), id("yellow")), runBlocking { graph.mediaMetadataDao.loadAllMedia(false) }.map { it.id }.toSet())
        // Only the two remaining files are left under DCIM.
        assertEquals(listOf("red.png", "yellow.png"), File(Environment.getExternalStorageDirectory(), "DCIM").list()!!.sorted())
        // Remove from tag: yellow leaves "holiday" and the screen.
        ComposeProbe.longClickDescribed(activity, "media ${id("yellow")}")
        ComposeProbe.click(activity, more)
        ComposeProbe.click(activity, app.getString(R.string.remove_tag_action))
        await { ComposeProbe.settle(); ComposeProbe.described(activity) == listOf("media ${id("red")}") }

        // Only red is left on the screen; long-clicking it selects it and brings up Move.
        ComposeProbe.longClickDescribed(activity, "media ${id("red")}")
        await { ComposeProbe.settle(); app.getString(R.string.move_action) in ComposeProbe.texts(activity) }
        ComposeProbe.click(activity, app.getString(R.string.move_action))
        await { ComposeProbe.settle(); app.getString(R.string.add_collection_action) in ComposeProbe.texts(activity) }
        ComposeProbe.click(activity, app.getString(R.string.add_collection_action))
        await { ComposeProbe.settle(); app.getString(R.string.confirm_action) in ComposeProbe.texts(activity) }
        ComposeProbe.type(activity, "my trip")
        ComposeProbe.click(activity, app.getString(R.string.confirm_action))
        // A name with a space is refused with this toast, and no tag is created.
        assertEquals(app.getString(R.string.alert_space_not_allowed), ShadowToast.getTextOfLatestToast())
        assertNull(tag("my trip"))
        ComposeProbe.type(activity, "trip")
        ComposeProbe.click(activity, app.getString(R.string.confirm_action))
        // "trip" is accepted; red moves there, which leaves the "holiday" screen empty.
        await { ComposeProbe.settle(); tag("trip") != null && ComposeProbe.described(activity).isEmpty() }
        ComposeProbe.click(activity, app.getString(R.string.delete_collection_action))
        await { ComposeProbe.settle(); tag("holiday") == null && "holiday" !in ComposeProbe.texts(activity) }
        // Tears the activity down through its remaining lifecycle steps.
        controller.pause().stop().destroy()
    }
}
