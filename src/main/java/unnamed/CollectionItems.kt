package unnamed

import android.content.Context
import android.content.IntentSender

/** The collection items screen's state; `focusedItem` is the item open in the viewer, `version` bumps when the items change. */
data class ResultHolder(
    val selected: ClusterItem?,
    val filters: MediaFilters,
    val sort: SortOrder,
    val loading: Boolean,
    val focusedItem: MediaItem?,
    val selection: SelectionState<Long>,
    val count: Int,
    val version: Int = 0,
)

/** The media type filter (null: all types) and the duplicates filter (only, none, or null: all). */
data class MediaFilters(val mediaType: MediaType? = null, val duplicates: Boolean? = null)

sealed class SortOrder

/** Sort by date; its string form is what the preferences keep. */
data class SortDirection(val ascending: Boolean) : SortOrder() {
    override fun toString() = if (ascending) "DATE_ASC" else "DATE_DESC"
}

enum class ActionType { COPY, REMOVE, TAG, SHARE, DELETE, MOVE }

/** The outcome of an action on the selection; a DELETE carries the system's confirmation request. */
data class ActionResult(val type: ActionType, val success: Boolean, val message: String?, val request: IntentSender? = null)

/** What the collection items screen asks its view model to do. */
sealed class FilterIntent
class ActionIntent(val request: ActionType, val context: Context) : FilterIntent()
class RenameIntent(val name: String) : FilterIntent()
object ClearIntent : FilterIntent()
class TagIntent(val item: MediaItem?) : FilterIntent()
class ContextIntent(val context: Context) : FilterIntent()
class SelectIntent(val item: Long) : FilterIntent()
class ResetIntent(val item: ClusterItem) : FilterIntent()
class LoadingIntent(val name: String) : FilterIntent()
class AddIntent(val name: String) : FilterIntent()
class ToggleIntent(val checked: Boolean) : FilterIntent()
object SelectionModeIntent : FilterIntent()
object DeselectAllIntent : FilterIntent()
class MediaTypeIntent(val type: MediaType?) : FilterIntent()
class FlagIntent(val duplicates: Boolean?) : FilterIntent()
class SortIntent(val sort: SortOrder) : FilterIntent()
class AllIntent(val deleted: List<MediaItem>) : FilterIntent()
