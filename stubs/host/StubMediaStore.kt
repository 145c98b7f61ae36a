/*
 * A stand-in for the device's MediaStore, which Robolectric does not have. It serves the images and videos under the
 * shared storage folder (Environment.getExternalStorageDirectory()) as MediaStore rows for the authority "media"
 * (content://media/external/images/media[/ID], content://media/external/video/media[/ID]), opens and deletes their
 * files, and answers the system's delete request (MediaStore.createDeleteRequest) with a PendingIntent for the
 * confirmation, the Uris asked for as its clip data; confirming is the host's part.
 * Registered by the start command (AppLauncher, -Dmedia=FOLDER) and by the tests only, never by the app's code:
 * Robolectric.setupContentProvider(StubMediaStore::class.java, "media").
 */
package host

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import java.io.File
import java.io.FileNotFoundException
import java.util.zip.CRC32

class StubMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        for (table in TABLES) {
            db.execSQL(
                "CREATE TABLE $table (_id INTEGER PRIMARY KEY, _data TEXT, relative_path TEXT, _display_name TEXT, " +
                    "mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, bucket_id INTEGER, " +
                    "bucket_display_name TEXT)"
            )
        }
        return true
    }

    /** Fills the tables from the files now in shared storage, as the device's media scanner keeps them. */
    private fun scan() {
        val storage = Environment.getExternalStorageDirectory()
        db.beginTransaction()
        try {
            for (table in TABLES) db.delete(table, null, null)
            storage.walkTopDown().filter { it.isFile }.forEach { file ->
                val mimeType = MIME_TYPES[file.extension.lowercase()] ?: return@forEach
                val folder = file.parentFile!!
                // Like the device's: "DCIM/Camera/" for files in <storage>/DCIM/Camera, "/" at the top.
                val relativePath = folder.relativeTo(storage).path.let { if (it.isEmpty()) "/" else "$it/" }
                val crc = CRC32().apply { update((relativePath + file.name).toByteArray()) }
                val seconds = file.lastModified() / 1000
                val row = ContentValues().apply {
                    put(MediaColumns._ID, crc.value)
                    put(MediaColumns.DATA, file.absolutePath)
                    put(MediaColumns.RELATIVE_PATH, relativePath)
                    put(MediaColumns.DISPLAY_NAME, file.name)
                    put(MediaColumns.MIME_TYPE, mimeType)
                    put(MediaColumns.SIZE, file.length())
                    put(MediaColumns.DATE_ADDED, seconds)
                    put(MediaColumns.DATE_MODIFIED, seconds)
                    put(MediaColumns.BUCKET_ID, folder.absolutePath.lowercase().hashCode())
                    put(MediaColumns.BUCKET_DISPLAY_NAME, folder.name)
                }
                db.insert(if (mimeType.startsWith("image/")) TABLES[0] else TABLES[1], null, row)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    @Synchronized
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        val match = MATCHER.match(uri)
        if (match < 0) return null
        scan()
        var where = selection
        var args = selectionArgs?.let { arrayOf(*it) }
        if (match % 2 == 1) {
            where = DatabaseUtils.concatenateWhere(where, "${MediaColumns._ID} = ?")
            args = DatabaseUtils.appendSelectionArgs(args, arrayOf(ContentUris.parseId(uri).toString()))
        }
        // The rows are read into the cursor's window here, before a later scan replaces them.
        return db.query(TABLES[match / 2], projection, where, args, null, null, sortOrder).also { it.count }
    }

    private fun column(uri: Uri, name: String): String? =
        query(uri, arrayOf(name), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }

    /** The file of one image or video (an item's Uri); null for a table's Uri or an unknown id. */
    private fun itemPath(uri: Uri): String? = if (MATCHER.match(uri) % 2 == 1) column(uri, MediaColumns.DATA) else null

    override fun getType(uri: Uri): String? = when (val match = MATCHER.match(uri)) {
        0, 2 -> "vnd.android.cursor.dir/" + TABLES[match / 2]
        1, 3 -> column(uri, MediaColumns.MIME_TYPE)
        else -> null
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = itemPath(uri) ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, where: String?, whereArgs: Array<out String>?): Int = 0

    /** One image or video goes with its file, as on a device. */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        if (itemPath(uri)?.let { File(it).delete() } == true) 1 else 0

    /** The system's delete request: a PendingIntent for the confirmation, with the Uris asked for as its clip data. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != MediaStore.CREATE_DELETE_REQUEST_CALL) return null
        val request = Intent(method).apply { clipData = extras!!.getParcelable(MediaStore.EXTRA_CLIP_DATA, ClipData::class.java) }
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        return Bundle().apply { putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(context, 0, request, flags)) }
    }

    private companion object {
        val TABLES = arrayOf("image", "video")

        /** 0/1: the images and one image, 2/3: the videos and one video. */
        val MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("media", "external/images/media", 0)
            addURI("media", "external/images/media/#", 1)
            addURI("media", "external/video/media", 2)
            addURI("media", "external/video/media/#", 3)
        }

        val MIME_TYPES = mapOf(
            "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp",
            "gif" to "image/gif", "bmp" to "image/bmp", "heic" to "image/heic",
            "mp4" to "video/mp4", "3gp" to "video/3gpp", "webm" to "video/webm", "mkv" to "video/x-matroska",
            "mov" to "video/quicktime",
        )
    }
}
