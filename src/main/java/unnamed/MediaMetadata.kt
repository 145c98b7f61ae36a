package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** A media_metadata row. */
data class MediaMetadata(
    @JvmField val id: Long,
    @JvmField val type: MediaType,
    @JvmField val dateAdded: Long,
    @JvmField val description: String?,
    @JvmField val isDuplicate: Boolean,
    @JvmField val isTrashed: Boolean
)

/** A media item as the app passes it around (indexing writes these, queries return them). */
data class VideoRecord(
    val id: Long,
    val type: MediaType,
    val dateAdded: Long,
    val description: String? = null,
    val isDuplicate: Boolean = false,
    val isTrashed: Boolean = false
)

fun MediaMetadata.toMediaEntry() = VideoRecord(id, type, dateAdded, description, isDuplicate, isTrashed)

fun VideoRecord.toMediaMetadata() = MediaMetadata(id, type, dateAdded, description, isDuplicate, isTrashed)

/** MediaListQuery's rows: MediaMetadata, or HideableMediaEntity for the concept kinds. */
@JvmName("rowToMediaEntry")
fun Any?.toMediaEntry() = (this as MediaMetadata).toMediaEntry()

fun Any?.toHiddenEntry() = (this as HideableMediaEntity).let { Pair(it.media.toMediaEntry(), it.isHidden) }

object MediaTypeConverter {
    @JvmStatic
    fun fromValue(value: Int): MediaType = MediaType.entries.first { it.value == value }
}

private fun SQLiteStatement.bindType(index: Int, type: MediaType?) =
    if (type == null) bindNull(index) else bindLong(index, type.value.toLong())

private fun SQLiteStatement.bindFlag(index: Int, flag: Boolean?) =
    if (flag == null) bindNull(index) else bindLong(index, if (flag) 1L else 0L)

/** Reads every media_metadata row a statement yields. */
fun SQLiteStatement.readMedia(): List<MediaMetadata> {
    val id = getColumnIndexOrThrow(this, "id")
    val type = getColumnIndexOrThrow(this, "type")
    val dateAdded = getColumnIndexOrThrow(this, "dateAdded")
    val description = getColumnIndexOrThrow(this, "description")
    val isDuplicate = getColumnIndexOrThrow(this, "isDuplicate")
    val isTrashed = getColumnIndexOrThrow(this, "isTrashed")
    val rows = ArrayList<MediaMetadata>()
    while (step()) {
        rows.add(MediaMetadata(getLong(id), MediaTypeConverter.fromValue(getLong(type).toInt()), getLong(dateAdded),
            if (isNull(description)) null else getText(description), getLong(isDuplicate) != 0L, getLong(isTrashed) != 0L))
    }
    return rows
}

/**
 * A statement over an id list: the ids take ?1..?size; kind 2 deletes (type follows the ids), kinds 1
 * and 5 read media rows (type bound twice after the ids, "? IS NULL OR type = ?").
 */
class IdListStatement(
    private val sql: String,
    private val ids: List<Long>,
    private val size: Int,
    private val type: MediaType?,
    private val dao: MediaMetadataDaoImpl,
    private val kind: Int
) : (SQLiteConnection) -> List<MediaMetadata> {
    override fun invoke(connection: SQLiteConnection): List<MediaMetadata> = connection.prepare(sql).use { st ->
        ids.forEachIndexed { i, id -> st.bindLong(i + 1, id) }
        st.bindType(size + 1, type)
        if (kind == 2) {
            st.step()
            emptyList()
        } else {
            st.bindType(size + 2, type)
            st.readMedia()
        }
    }
}

/** All media rows, trashed or not. */
class AllMediaQuery(private val dao: MediaMetadataDaoImpl, private val isTrashed: Boolean) :
    (SQLiteConnection) -> List<MediaMetadata> {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("SELECT * FROM media_metadata WHERE isTrashed = ?").use { st ->
            st.bindFlag(1, isTrashed)
            st.readMedia()
        }
}

/** The untrashed media of a cluster (kind 0) or a tag (kind 1), with the isDuplicate filter. */
class MediaByLongQuery(
    private val id: Long,
    private val dao: MediaMetadataDaoImpl,
    private val isDuplicate: Boolean?,
    private val kind: Int
) : (SQLiteConnection) -> List<MediaMetadata> {
    override fun invoke(connection: SQLiteConnection): List<MediaMetadata> {
        val join = if (kind == 0) "media_cluster_crossref c ON c.mediaId = m.id AND c.mediaType = m.type WHERE c.clusterId = ?"
        else "tag_crossref c ON c.mediaId = m.id AND c.mediaType = m.type WHERE c.tagId = ?"
        return connection.prepare("SELECT m.* FROM media_metadata m INNER JOIN $join AND m.isTrashed = 0 AND (? IS NULL OR m.isDuplicate = ?) ORDER BY m.dateAdded DESC, m.id DESC").use { st ->
            st.bindLong(1, id)
            st.bindFlag(2, isDuplicate)
            st.bindFlag(3, isDuplicate)
            st.readMedia()
        }
    }
}

/** The media of a type (all types when null), trashed or not. */
class MediaByTypeQuery(private val type: MediaType?, private val dao: MediaMetadataDaoImpl, private val isTrashed: Boolean) :
    (SQLiteConnection) -> List<MediaMetadata> {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("SELECT * FROM media_metadata WHERE (? IS NULL OR type = ?) AND isTrashed = ?").use { st ->
            st.bindType(1, type)
            st.bindType(2, type)
            st.bindFlag(3, isTrashed)
            st.readMedia()
        }
}

/** One media row by id and type (any type when null); excludeId and filterId have no query in the tree. */
class MediaByLongAndTypeQuery(
    private val mediaId: Long,
    private val type: MediaType?,
    private val dao: MediaMetadataDaoImpl,
    private val excludeId: Long?,
    private val filterId: Long?
) : (SQLiteConnection) -> MediaMetadata? {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("SELECT * FROM media_metadata WHERE id = ? AND (? IS NULL OR type = ?)").use { st ->
            st.bindLong(1, mediaId)
            st.bindType(2, type)
            st.bindType(3, type)
            st.readMedia().firstOrNull()
        }
}

class IdValue(val id: Long, val value: MediaType)

/** Each media id with its type. */
class IdValueQuery(private val kind: Int, private val dao: MediaMetadataDaoImpl) : (SQLiteConnection) -> List<IdValue> {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("SELECT id, type FROM media_metadata").use { st ->
            buildList { while (st.step()) add(IdValue(st.getLong(0), MediaTypeConverter.fromValue(st.getLong(1).toInt()))) }
        }
}

/** Upserts media rows (kinds 8 and 9 are the two generated entry points, same body). */
class UpsertMediaBlock(private val dao: MediaMetadataDaoImpl, private val entities: List<MediaMetadata>, private val kind: Int) :
    (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("INSERT OR REPLACE INTO media_metadata (id, type, dateAdded, description, isDuplicate, isTrashed) VALUES (?, ?, ?, ?, ?, ?)").use { st ->
            for (m in entities) {
                st.bindLong(1, m.id)
                st.bindType(2, m.type)
                st.bindLong(3, m.dateAdded)
                if (m.description == null) st.bindNull(4) else st.bindText(4, m.description)
                st.bindFlag(5, m.isDuplicate)
                st.bindFlag(6, m.isTrashed)
                st.step()
                st.reset()
            }
        }
}
