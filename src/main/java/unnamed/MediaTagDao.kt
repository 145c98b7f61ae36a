package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** A media_tag row: a tag (collection) name and when it was last used. */
data class MediaRow(val id: Long, val name: String, val timestamp: Long)

/** A tag to create, by name. */
data class SqlParams(val name: String)

/** A (media id, media type) pair that a tag links to. */
typealias MediaTagPair = Pair<Long, MediaType>

class CoroutineScopeHolder(val scope: CoroutineScope)

/** The media_tag DAO. */
class MediaTagDao(@JvmField val db: RoomDatabase) {
    fun createScope() = CoroutineScopeHolder(db.getCoroutineScope())

    /** Creates the named tags that are missing; returns the id of each named tag. */
    suspend fun insertTags(tags: List<SqlParams>): List<Long> = performSuspending(db, false, true) { connection ->
        tags.map { tag ->
            connection.prepare("INSERT OR IGNORE INTO media_tag (name, timestamp) VALUES (?, ?)").use {
                it.bindText(1, tag.name)
                it.bindLong(2, System.currentTimeMillis())
                it.step()
            }
            connection.prepare("SELECT id FROM media_tag WHERE name = ?").use {
                it.bindText(1, tag.name)
                it.step()
                it.getLong(0)
            }
        }
    }

    /** The tags with the given names. */
    suspend fun findTagsByName(names: List<String>): List<MediaRow> = performSuspending(db, true, false) { connection ->
        val sql = StringBuilder("SELECT id, name, timestamp FROM media_tag WHERE name IN (")
        appendPlaceholders(sql, names.size)
        connection.prepare(sql.append(")").toString()).use { st ->
            names.forEachIndexed { i, name -> st.bindText(i + 1, name) }
            readTags(st)
        }
    }

    /** Drops the tags merged into another one (and their links). */
    suspend fun deleteTags(tagIds: ArrayList<Long>) = performSuspending(db, false, true) { connection ->
        for (table in listOf("DELETE FROM tag_crossref WHERE tagId IN (", "DELETE FROM media_tag WHERE id IN (")) {
            val sql = StringBuilder(table)
            appendPlaceholders(sql, tagIds.size)
            connection.prepare(sql.append(")").toString()).use { st ->
                tagIds.forEachIndexed { i, id -> st.bindLong(i + 1, id) }
                st.step()
            }
        }
    }

    suspend fun upsertRows(rows: List<MediaRow>) = performSuspending(db, false, true) { connection ->
        connection.prepare("INSERT OR REPLACE INTO media_tag (id, name, timestamp) VALUES (?, ?, ?)").use { st ->
            for (row in rows) {
                st.bindLong(1, row.id)
                st.bindText(2, row.name)
                st.bindLong(3, row.timestamp)
                st.step()
                st.reset()
            }
        }
    }

    /** All tags, most recently used first; emits again when media_tag changes. */
    fun observeTags(): Flow<List<MediaRow>> = createFlow(db, false, arrayOf("media_tag")) { connection ->
        connection.prepare("SELECT id, name, timestamp FROM media_tag ORDER BY timestamp DESC").use { readTags(it) }
    }

    private fun readTags(st: androidx.sqlite.SQLiteStatement) =
        buildList { while (st.step()) add(MediaRow(st.getLong(0), st.getText(1), st.getLong(2))) }
}

/** A link to write: media (mediaId, mediaType) in tag tagId. */
data class TagRow(@JvmField val tagId: Long, @JvmField val mediaId: Long, @JvmField val mediaType: MediaType)

/** A tag_crossref row. */
data class TagCrossRefEntry(val mediaId: Long, val mediaType: MediaType, val tagId: Long)

/** The tag_crossref DAO; TagCrossRefStore is its implementation. */
interface TagCrossrefDao {
    suspend fun removeTagsFromMedia(mediaIds: ArrayList<Long>, tagId: Long, mediaType: MediaType): Any
    suspend fun addTagCrossRefs(tagRefs: ArrayList<TagRow>): Any
}

/** Body of TagCrossRefStore.removeTagsFromMedia: the ids take ?1..?size, then the type and the tag id. */
class DeleteTagCrossRefsBlock(
    private val sql: String,
    private val mediaIds: List<Long>,
    private val size: Int,
    private val dao: TagDao,
    private val mediaType: MediaType,
    private val tagId: Long
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) = connection.prepare(sql).use { st ->
        mediaIds.forEachIndexed { i, id -> st.bindLong(i + 1, id) }
        st.bindLong(size + 1, mediaType.value.toLong())
        st.bindLong(size + 2, tagId)
        st.step()
        Unit
    }
}

/** Body of TagCrossRefStore.addTagCrossRefs (kind 3): inserts the links, keeping existing ones. */
class DeferredBlock(private val dao: TagDao, private val entities: List<TagCrossRefEntry>, private val kind: Int) :
    (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) =
        connection.prepare("INSERT OR IGNORE INTO tag_crossref (mediaId, mediaType, tagId) VALUES (?, ?, ?)").use { st ->
            for (e in entities) {
                st.bindLong(1, e.mediaId)
                st.bindLong(2, e.mediaType.value.toLong())
                st.bindLong(3, e.tagId)
                st.step()
                st.reset()
            }
        }
}

/** Body of TagSync.linkTagCrossRefs: ?1 is the target tag, the source tag ids follow. */
class TagQuery(private val txt: String, private val tagId: Long, private val sourceTagIds: List<Long>) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) = connection.prepare(txt).use { st ->
        st.bindLong(1, tagId)
        sourceTagIds.forEachIndexed { i, id -> st.bindLong(i + 2, id) }
        st.step()
        Unit
    }
}
