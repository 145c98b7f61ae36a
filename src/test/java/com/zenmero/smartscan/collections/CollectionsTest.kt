/*
 * Tests the collections overview view model and the Collections route against data built in setup.
 * Setup clears the database instance, then stores five image embeddings in two direction groups
 * with dates and one duplicate. It then lets the app's ClusterManager sync clusters and adds a
 * "beach" tag holding media 4. Tests send intents and poll with the generic await until the auto
 * collections, tag collections, state or saved preferences settle. The route test swaps in
 * FixtureMediaStore so startup keeps media 1 to 5.
 */
package com.zenmero.smartscan.collections

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.viewmodel.CreationExtras
import com.zenmero.smartscan.ComposeProbe
import com.zenmero.smartscan.MainActivity
import com.zenmero.smartscan.core.data.MediaDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.AppGraph
import unnamed.ClusterItem
import unnamed.CollectionType
import unnamed.CollectionsViewModel
import unnamed.CreateCollection
import unnamed.EmbeddingEntry
import unnamed.MediaType
import unnamed.RenameCluster
import unnamed.SaveAllowedCollections
import unnamed.SetSelectMode
import unnamed.ShowCollectionType
import unnamed.SubmitSelection
import unnamed.ToggleCluster
import unnamed.ToggleCollection
import unnamed.ToggleExpanded
import unnamed.VideoRecord
import unnamed.normalized
import unnamed.toInt8

/** The collections overview through the factory-built view model, on media clustered by the app's ClusterManager. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class CollectionsTest {
    /**
     * A getter, so it reads the current AppGraph.instance on each access.
     */
    private val graph get() = AppGraph.instance

    /** A unit vector along [axis], tilted a little towards [tilt]. */
    private fun near(axis: Int, tilt: Int) = toInt8(FloatArray(512) { if (it == axis) 1f else if (it == tilt) 0.15f else 0f }.normalized())

    /** Media 1..3 (one a duplicate) and 4..5 in two groups, indexed and clustered; one tag collection "beach". */
    @Before
    fun indexAndCluster() = runBlocking {
        // Set to null before anything below writes through the graph.
        MediaDatabase.instance = null
        // Media 1 to 3 lie along axis 0 and media 4 and 5 along axis 1, each tilted towards its
        // own axis (11 to 15) so no two vectors are equal. For example, id 4 becomes near(1, 14).
        // The date equals the id.
        graph.imageIndex.insert((1L..5L).map { EmbeddingEntry(it, it, near(if (it <= 3) 0 else 1, 10 + it.toInt())) })
        // Dates 1000 to 5000 make 3 the newest of the first group and 5 the newest of the second.
        // Only media 2 is a duplicate.
        graph.mediaMetadataDao.insertMediaBatch(ArrayList((1L..5L).map { VideoRecord(it, MediaType.IMAGE, it * 1000, isDuplicate = it == 2L) }))
        graph.clusterManager.syncClusters()
        graph.preferences.edit().putBoolean("HAS_SYNCED_CLUSTERS", true).commit() // as the startup routine records it
        // Media 4 is the only member of "beach".
        graph.tagSync.upsertTagWithTimestamp("beach", setOf(4L to MediaType.IMAGE))
    }

    private fun viewModel() = graph.viewModelFactory.create(CollectionsViewModel::class.java, CreationExtras.Empty)

    /** Runs the main looper until [done] holds (or 10 s pass). */
    private fun <T> T.await(done: T.() -> Boolean): T {
        // Returns the receiver so callers can chain a read, and also returns on timeout, leaving
        // the caller's assertion to fail.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return this
            Thread.sleep(20)
        }
    }

    /**
     * Ready once both clusters, at least one tag and a clusterCount of 2 are visible.
     */
    private fun CollectionsViewModel.loaded() = await { autoCollections.value.size == 2 && tagCollections.value.isNotEmpty() && state.value.clusterCount == 2 }

    /**
     * The clusters have totals 3 and 2, so single picks exactly one; any other total throws.
     */
    private fun CollectionsViewModel.cluster(member: Int) = autoCollections.value.single { it.total == member }

    @Test
    fun theOverviewListsTheComputedClustersWithCountsAndNewestThumbnailAndTheTags() {
        val vm = viewModel().loaded()
        val three = vm.cluster(3)
        // Total 3, three images, one duplicate (media 2), and thumbnail 3, which has the newest
        // date (3000) in that group.
        assertEquals("3 3 1 3", three.run { "$total $typeCount $flaggedCount ${thumbnail!!.id}" })
        // Two images, no duplicates, and media 5 as the newest thumbnail.
        assertEquals("2 0 5", vm.cluster(2).run { "$typeCount $flaggedCount ${thumbnail!!.id}" })
        assertEquals(listOf(ClusterItem(vm.tagCollections.value.single().id, "beach", CollectionType.TAG)), vm.tagCollections.value)
    }

    @Test
    fun theSelectedAutoCollectionIsRenamedUnlessTheNameIsBlank() {
        val vm = viewModel().loaded()
        // Expanding and then toggling the cluster selects it as the rename target.
        vm.onIntent(ToggleExpanded)
        vm.onIntent(ToggleCluster(vm.cluster(2)))
        // A name of only spaces sets invalidName.
        vm.onIntent(RenameCluster("  "))
        assertTrue(vm.await { state.value.invalidName }.state.value.invalidName)
        vm.onIntent(RenameCluster("blue things"))
        assertEquals("blue things", vm.await { cluster(2).name == "blue things" }.cluster(2).name)
        // After a valid rename, both invalidName and selection mode are cleared.
        assertFalse(vm.state.value.invalidName || vm.state.value.clusterSelection.isSelectionMode)
    }

    @Test
    fun aTagCollectionNeedsANameWithoutSpaces() {
        val vm = viewModel().loaded()
        for (name in listOf("", "two words")) {
            vm.onIntent(CreateCollection(name))
            assertTrue(vm.await { state.value.invalidName }.state.value.invalidName)
            // Resets the flag directly so the next name's await sees a fresh true rather than the
            // old one.
            vm.state.value = vm.state.value.copy(invalidName = false)
        }
        vm.onIntent(CreateCollection("trip"))
        // "trip" has no space, so it is added beside "beach".
        assertEquals(setOf("beach", "trip"), vm.await { tagCollections.value.size == 2 }.tagCollections.value.map { it.name }.toSet())
    }

    @Test
    fun theAllowedCollectionsAreSavedAndReadBack() {
        val vm = viewModel().loaded()
        val beach = vm.tagCollections.value.single()
        // Opening the tag type, toggling "beach" and saving stores its id as a string under
        // ALLOWED_TAG_COLLECTIONS and clears collectionType.
        vm.onIntent(ShowCollectionType(CollectionType.TAG))
        vm.onIntent(ToggleCollection(beach))
        vm.onIntent(SaveAllowedCollections)
        assertEquals(setOf("${beach.id}"), graph.preferences.getStringSet("ALLOWED_TAG_COLLECTIONS", null))
        assertEquals(null, vm.state.value.collectionType)
        // all auto collections, selected on the overview, are submitted as the allowed ones
        vm.onIntent(ToggleExpanded)
        vm.onIntent(SetSelectMode(true))
        // With select mode on and nothing toggled, submitting stores every auto collection's id.
        vm.onIntent(SubmitSelection)
        val autos = vm.autoCollections.value.map { "${it.id}" }.toSet()
        assertEquals(autos, vm.await { graph.preferences.getStringSet("ALLOWED_AUTO_COLLECTIONS", null) != null }
            .let { graph.preferences.getStringSet("ALLOWED_AUTO_COLLECTIONS", null) })
        // A new view model reads both saved sets back: the two autos plus "beach" give a count of
        // 3.
        assertEquals(vm.autoCollections.value.toSet() + beach, viewModel().await { state.value.collectionSelection.count == 3 }
            .state.value.collectionSelection.selected)
    }

    @Test
    fun theCollectionsRouteShowsBothLists() {
        // Registered before launch so the startup routine finds media 1 to 5 on the device.
        Robolectric.setupContentProvider(FixtureMediaStore::class.java, "media")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        ComposeProbe.settle()
        ComposeProbe.click(activity, "Collections")
        activity.await { "beach" in ComposeProbe.texts(activity).also { ComposeProbe.settle() } }
        val texts = ComposeProbe.texts(activity)
        // The larger cluster's summary line reflects its 3 images and 1 duplicate.
        assertTrue(texts.containsAll(listOf("Auto collections", "3 items, 3 images, 1 duplicates", "Tag collections", "beach")))
    }
}

/** A MediaStore holding the fixture's images 1..5: the app's startup routine drops indexed media the device lacks. */
class FixtureMediaStore : android.content.ContentProvider() {
    override fun onCreate() = true
    /**
     * Any Uri whose path has an "images" segment gets rows for ids 1 to 5 with date_added equal to
     * the id; every other Uri gets an empty cursor.
     */
    override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        android.database.MatrixCursor(arrayOf("_id", "date_added")).apply { if ("images" in uri.pathSegments) for (id in 1L..5L) addRow(arrayOf(id, id)) }
    /**
     * The remaining operations change nothing and report nothing.
     */
    override fun getType(uri: android.net.Uri): String? = null
    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
    override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
}
