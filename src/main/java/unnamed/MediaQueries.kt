package unnamed

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap

/**
 * The MediaStore ids of the media of [mediaType] in the folders [absoluteRoots] (folder Uris), each with its date added
 * in seconds, the most recently modified first. With no roots, all media of the type; null when the MediaStore gives
 * no answer.
 */
@Throws(IOException::class)
fun Context.queryMediaDateAdded(
    mediaType: MediaType,
    absoluteRoots: List<Uri>
): LinkedHashMap<Long, Long>? {
    val contentUri: Uri
    when (mediaType.ordinal) {
        0 -> contentUri = requireNotNull(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        1 -> contentUri = requireNotNull(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        else -> {
            // Only the first two media types have a content URI; MediaType has no others.
            throw NoWhenBranchMatchedException()
        }
    }

    val result = LinkedHashMap<Long, Long>()

    val projection = arrayOf(
        MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED
    )

    val whereClauseParts = ArrayList<String>()
    val extraConditions = ArrayList<String>()
    val whereArgs = ArrayList<String>()

    val sharedStorage = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')

    // With no roots there is no RELATIVE_PATH filter, so every item of the media type is returned.
    if (!absoluteRoots.isEmpty()) {
        absoluteRoots.forEach { uri: Uri ->
            val isTreeUri = try {
                DocumentsContract.isTreeUri(uri)
            } catch (e: Exception) {
                return@forEach
            }

            // Document tree: filter by the path after the volume id
            try {
                if (isTreeUri || "com.android.externalstorage.documents" == uri.authority) {
                    val treeDocumentId = DocumentsContract.getTreeDocumentId(uri)
                    val relativePath = treeDocumentId.substringAfter(':', "")
                    if (relativePath.length > 0) {
                        // MediaStore relative paths end with '/', so the prefix gets one. That way
                        // "DCIM" matches "DCIM/…" but not "DCIMX/".
                        val prefix = relativePath.trim('/') + "/"
                        whereClauseParts.add(MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?")
                        whereArgs.add("$prefix%")
                        return@forEach
                    }
                }
            } catch (e: Exception) {
                return@forEach
            }

            // File uri: filter by the path relative to shared storage
            try {
                if ("file" == uri.scheme) {
                    val userPath = uri.path ?: return@forEach
                    val rootAbsolutePath = File(userPath).absolutePath.trimEnd('/') + "/"
                    // A file root outside shared storage adds no clause, and it does not fall
                    // through to the generic match below.
                    if (rootAbsolutePath.startsWith(sharedStorage)) {
                        val relativePath = rootAbsolutePath.removePrefix(sharedStorage).trimStart('/')
                        val relativePathEndingWithSlash = relativePath.trimEnd('/') + "/"
                        whereClauseParts.add(MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?")
                        whereArgs.add("$relativePathEndingWithSlash%")
                    }
                    return@forEach
                }
            } catch (e: Exception) {
                return@forEach
            }

            // Anything else: match the path anywhere in the relative path
            try {
                val relativePart = uri.path?.let { it.trim('/') } ?: uri.lastPathSegment ?: return@forEach

                if (relativePart.length > 0) {
                    val relativePattern = if (relativePart.endsWith("/")) relativePart else "$relativePart/"
                    whereClauseParts.add(MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?")
                    // Wrapping in % on both sides matches the folder at any depth, not only at the
                    // start.
                    whereArgs.add("%$relativePattern%")
                }
            } catch (e: Exception) {
            }
        }
    }

    val selectionList = ArrayList<String>()
    if (!whereClauseParts.isEmpty()) {
        // Combine the RELATIVE_PATH clauses within parentheses
        selectionList.add("(" + whereClauseParts.joinToString(" OR ") + ")")
    }

    selectionList.addAll(extraConditions)

    val selection =
        if (selectionList.isEmpty()) null else selectionList.joinToString(" AND ")
    val selectionArgs: Array<String>? = if (whereArgs.isEmpty()) null else whereArgs.toTypedArray()
    val query = applicationContext.contentResolver.query(
        contentUri, projection, selection, selectionArgs, MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
    ) ?: return null // the MediaStore gave no answer
    query.use { cursor ->
        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
        val dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
        while (cursor.moveToNext()) {
            result.put(cursor.getLong(idColumn), cursor.getLong(dateAddedColumn))
        }
    }
    return result
}
