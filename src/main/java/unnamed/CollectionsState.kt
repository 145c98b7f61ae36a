package unnamed

/** The kinds of collection: auto collections (clusters) and tag collections. */
enum class CollectionType { AUTO, TAG }

/**
 * A collection as the overview lists it and as a collection's items screen opens it (saved state "collection"): an
 * auto collection (cluster) with its item, image and duplicate counts and its newest item as thumbnail, or a tag
 * collection (no counts).
 */
data class ClusterItem(
    val id: Long,
    val name: String,
    val type: CollectionType,
    val total: Int = 0,
    val typeCount: Int = 0,
    val flaggedCount: Int = 0,
    @Transient val thumbnail: MediaItem? = null,
) : java.io.Serializable

fun ClusterSummary.toClusterItem() = ClusterItem(clusterId, label.orEmpty(), CollectionType.AUTO, prototypeSize, imageCount,
    duplicateImageCount, MediaItem(thumbnailId, thumbnailType))

fun MediaRow.toClusterItem() = ClusterItem(id, name, CollectionType.TAG)

/** The collections overview's state (CollectionsViewModel). */
data class CollectionsUiState(
    /** The collection opened from the overview. */
    val selectedCluster: ClusterItem? = null,
    val isLoading: Boolean = false,
    /** The last rename or create was refused for its name. */
    val invalidName: Boolean = false,
    /** The type whose allowed collections are being chosen, or null. */
    val collectionType: CollectionType? = null,
    val clusterCount: Int = 0,
    val collectionCount: Int = 0,
    /** The auto collections selected on the overview. */
    val clusterSelection: SelectionState<ClusterItem> = SelectionState(),
    /** The collections chosen as allowed. */
    val collectionSelection: SelectionState<ClusterItem> = SelectionState(),
)

/** What the collections overview asks its view model to do. */
sealed class CollectionsIntent
object ToggleExpanded : CollectionsIntent()
object ClearSelection : CollectionsIntent()
class SetSelectMode(val enabled: Boolean) : CollectionsIntent()
object SubmitSelection : CollectionsIntent()
class RenameCluster(val name: String) : CollectionsIntent()
class CreateCollection(val name: String) : CollectionsIntent()
class SelectCluster(val cluster: ClusterItem?) : CollectionsIntent()
class ToggleCluster(val cluster: ClusterItem) : CollectionsIntent()
object SaveAllowedCollections : CollectionsIntent()
class ShowCollectionType(val type: CollectionType?) : CollectionsIntent()
class ToggleCollection(val item: ClusterItem) : CollectionsIntent()
object DiscardChanges : CollectionsIntent()

/** The app's data store, handed to the collections view model, which reads nothing from it. */
object AppDataStore
