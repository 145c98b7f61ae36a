package unnamed

import android.content.SharedPreferences

/** The user's chosen folders (folder Uri strings): the ones to index and the ones left out. */
class FolderSelection(@JvmField val included: Set<String>, @JvmField val excluded: Set<String>)

/**
 * The chosen folders the indexing reads from the app's preferences, and the tagging's exclusions. The first commit
 * never names these keys (nothing in it writes them); they are kept here, in one place.
 */
object FolderSelectionStore {
    const val INCLUDED_FOLDERS_KEY = "INCLUDED_FOLDERS"
    const val EXCLUDED_FOLDERS_KEY = "EXCLUDED_FOLDERS"
    const val EXCLUDED_ALBUMS_KEY = "EXCLUDED_ALBUMS"
    const val EXCLUDED_LABELS_KEY = "EXCLUDED_LABELS"

    @JvmStatic
    fun load(prefs: SharedPreferences): FolderSelection = FolderSelection(
        prefs.getStringSet(INCLUDED_FOLDERS_KEY, null).orEmpty(),
        prefs.getStringSet(EXCLUDED_FOLDERS_KEY, null).orEmpty(),
    )
}

/** The albums the tagging leaves out. */
fun loadExcludedAlbums(prefs: SharedPreferences): Set<String> =
    prefs.getStringSet(FolderSelectionStore.EXCLUDED_ALBUMS_KEY, null).orEmpty()

/** The labels the tagging leaves out. */
fun loadExcludedLabels(prefs: SharedPreferences): Set<String> =
    prefs.getStringSet(FolderSelectionStore.EXCLUDED_LABELS_KEY, null).orEmpty()
