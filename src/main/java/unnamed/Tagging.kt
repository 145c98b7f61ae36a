/*
 * Tags indexed media using a remote labelling service. ApiKeyStore reads the bearer key from
 * preferences. TaggingProcessor.process walks the media ids of each requested type and skips items
 * whose album is excluded. It posts the remaining files one at a time through requestLabels and
 * saves each returned label that is not excluded as a tag on that item through TagSync.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.content.SharedPreferences
import android.provider.MediaStore
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** The tagging service's key, a setting in the app's preferences ("API_KEY"). */
class ApiKeyStore(private val prefs: SharedPreferences) {
    fun getKey(): String? = prefs.getString("API_KEY", null)
}

/**
 * The daily worker's tagging step: each indexed media item outside the excluded albums is sent to the tagging service
 * (`<TAGGING_BASE_URL>/tags`, a setting, with the key), and the labels it answers, less the excluded ones, become the
 * item's tags.
 */
class TaggingProcessor(private val context: Context, private val graph: AppGraph) {
    suspend fun process(types: List<MediaType>, key: String, excludedAlbums: List<String>, excludedLabels: List<String>, listener: BatchListener?) {
        val url = graph.preferences.getString("TAGGING_BASE_URL", null) + "/tags"
        for (type in types) {
            val contentUri = if (type == MediaType.IMAGE) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            for (id in graph.mediaMetadataDao.getMediaIds(type)) {
                val uri = ContentUris.withAppendedId(contentUri, id)
                // The album is null when the query yields no cursor or no row, and such an item is
                // never excluded.
                val album = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0) else null }
                if (album in excludedAlbums) continue
                val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                // Only the HTTP call moves to the IO dispatcher; the file read above stays on the
                // caller's dispatcher.
                val labels = withContext(Dispatchers.IO) { requestLabels(url, key, bytes) }
                // Subtracting the set drops every copy of an excluded label: labels
                // ["cat","dog","cat"] less ["dog"] gives ["cat","cat"], so cat is upserted twice.
                for (label in labels - excludedLabels.toSet()) graph.tagSync.upsertTagWithTimestamp(label, setOf(id to type))
            }
        }
    }

    private fun requestLabels(url: String, key: String, bytes: ByteArray): List<String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Authorization", "Bearer $key")
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            connection.outputStream.use { it.write(bytes) }
            // A non-200 status throws IOException out of process, so later items are not tagged;
            // the finally block still disconnects.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("Tagging failed: HTTP ${connection.responseCode}")
            val text = connection.inputStream.use { it.readBytes().decodeToString() }
            // The body must be a JSON array of strings, such as ["beach","sunset"]; anything else
            // makes the decode throw.
            return Json.decodeFromString(ListSerializer(String.serializer()), text)
        } finally {
            connection.disconnect()
        }
    }
}
