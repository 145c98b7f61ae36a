package unnamed

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import java.util.regex.Pattern

class TagSync(
    val tagDao: MediaTagDao,
    val crossRefStore: TagCrossRefStore
) {
    val roomDatabase = tagDao.db

    val scope: CoroutineScopeHolder = tagDao.createScope()

    /** All tags, most recently used first (live). */
    val allTags get() = tagDao.observeTags()

    val tags get() = tagDao.observeTags()

    // Перенос медиа в тег collection из тега sourceTagName
    suspend fun syncTagsForMedia(
        currentTags: Set<MediaTagPair>,
        sourceTagName: String,
        collection: String
    ) {
        // If no tag id is found for collection, the method returns without changing anything.
        val targetTagId = tagDao.insertTags(listOf(SqlParams(collection))).firstOrNull() ?: return
        updateMediaTags(
            currentMediaTags = currentTags,
            sourceTagName = sourceTagName,
            targetTagId = targetTagId
        )
    }

    // Поиск тега по имени
    suspend fun findTagByName(tagName: String): MediaRow? {
        return tagDao.findTagsByName(listOf(tagName)).firstOrNull()
    }

    // Копирование привязок медиа из тегов tagIds в тег targetTagId
    suspend fun linkTagCrossRefs(
        targetTagId: Long,
        tagIds: ArrayList<Long>
    ) {
        // This copies every (mediaId, mediaType) row linked to any tag in tagIds onto the tag
        // targetTagId. INSERT OR IGNORE skips rows that would break a table constraint instead
        // of failing.
        val qry = StringBuilder()
            .append("\n    INSERT OR IGNORE INTO tag_crossref(mediaId, mediaType, tagId)\n    SELECT mediaId, mediaType, ?\n    FROM tag_crossref\n    WHERE tagId IN (")
        // The number of placeholders must equal tagIds.size so that each id binds to one "?".
        appendPlaceholders(qry, tagIds.size)
        val query = qry.append(")")
            .append("\n")
            .toString()

        performSuspending(
            crossRefStore.dao.database,
            false,
            true,
            TagQuery(
                txt = query,
                tagId = targetTagId,
                sourceTagIds = tagIds
            ),
        )

        tagDao.deleteTags(
            tagIds
        )
    }

    // Обновление кросс-рефов тегов для медиа
    suspend fun updateMediaTags(
        currentMediaTags: Set<MediaTagPair>,
        sourceTagName: String,
        targetTagId: Long
    ) {
        // The cross-refs are added before the sourceTagName lookup, so they stay even when that lookup
        // finds no row and the method returns early.
        crossRefStore.addTagCrossRefs(ArrayList(currentMediaTags
            .map { (mediaId, mediaType) ->
                TagRow(
                    tagId = targetTagId,
                    mediaType = mediaType,
                    mediaId = mediaId
                )
            }))

        val sourceTag = tagDao.findTagsByName(listOf(sourceTagName)).firstOrNull() ?: return
        // Pairs are grouped by media type, so removal runs once per type. For example,
        // {(1,A),(2,A),(3,B)} gives [1,2] for A and [3] for B.
        val pairsByType = currentMediaTags.groupBy { it.second }
        pairsByType.forEach { (mediaType, pairs) ->
            crossRefStore.removeTagsFromMedia(
                ArrayList(pairs.map { it.first }),
                sourceTag.id,
                mediaType
            )
        }
    }

    // Замена тегов по имени
    suspend fun replaceTagsByName(
        currentTags: Set<MediaTagPair>,
        sourceTagName: String,
        targetTagName: String
    ) {
        val row = tagDao.findTagsByName(names = listOf(targetTagName)).firstOrNull() ?: return
        updateMediaTags(
            currentMediaTags = currentTags,
            sourceTagName = sourceTagName,
            targetTagId = row.id
        )
    }

    // Удаление тег с привязки
    suspend fun removeTagFromMedia(
        tagName: String,
        mediaForRemoval: Set<MediaTagPair>
    ) {
        val tagRow = tagDao.findTagsByName(listOf(tagName)).firstOrNull() ?: return
        mediaForRemoval.groupBy { it.second }
            .forEach { (type, pairs) ->
                val mediaIds = ArrayList(pairs.map { it.first })

                crossRefStore.removeTagsFromMedia(
                    mediaIds,
                    tagRow.id,
                    type
                )
            }
    }

    // Обновление имени тега по ID
    suspend fun renameTag(
        tagName: String,
        newName: String,
    ) {
        val row = tagDao.findTagsByName(listOf(tagName)).firstOrNull() ?: return
        // Only the name changes. The id and timestamp are copied from the existing row.
        tagDao.upsertRows(
            listOf(
                MediaRow(
                    row.id,
                    newName,
                    row.timestamp
                )
            )
        )
    }

    // Привязка медиа к тегу; если тег не найден, id берётся из insertTags
    suspend fun upsertTagWithTimestamp(
        tagName: String,
        currentTags: Set<MediaTagPair>
    ) {
        val row = tagDao.findTagsByName(names = listOf(tagName)).firstOrNull()

        var rowId: Long? = row?.id

        if (rowId == null) {
            // Unlike the other lookups, first() throws when nothing is returned. The name is
            // trimmed only in this fallback.
            rowId = tagDao.insertTags(listOf(SqlParams(tagName.trim()))).first()
        }

        crossRefStore.addTagCrossRefs(ArrayList(currentTags
            .map { (mediaId, mediaType) ->
                TagRow(
                    tagId = rowId!!,
                    mediaType = mediaType,
                    mediaId = mediaId
                )
            }))
    }

    // Обновление таймстампа тега по ID
    suspend fun touchTagTimestamp(
        tagName: String
    ) {
        val tag = tagDao.findTagsByName(listOf(tagName)).firstOrNull() ?: return

        tagDao.upsertRows(
            listOf(
                MediaRow(
                    tag.id,
                    tag.name,
                    System.currentTimeMillis()
                )
            )
        )
    }

        // Фильтрация тегов по префиксу (hashtags)
        fun filterByTagPrefix(
            word: CharSequence,
            offset: Int,
            items: List<String>,
            isForwardOrientation: Boolean
        ): List<String> {
            val wordStr = word.toString()
            // The offset is clamped to [0, length]. For "#ab", an offset of 10 reads "#ab" and an
            // offset of -1 reads "".
            val cursorPos = offset.coerceIn(0, wordStr.length)
            val textBeforeCursor = wordStr.substring(0, cursorPos)

            // The reverse pattern drops "#", leaving ^([a-zA-Z0-9]*)$. Both patterns are anchored,
            // so "#ab cd" does not match.
            val pattern = if (!isForwardOrientation) {
                "^#([a-zA-Z0-9]*)$".replace("#", "")
            } else {
                "^#([a-zA-Z0-9]*)$"
            }

            val matcher = Pattern.compile(pattern).matcher(textBeforeCursor)
            val matchResult = Regex(pattern).find(textBeforeCursor, 0)
                ?: return emptyList()

            // A lone "#" gives an empty prefix, which keeps every item.
            val prefix = matchResult.groupValues[1]

            // Matching ignores case, so the prefix "Ab" keeps both "abc" and "ABX".
            return items.filter { tag ->
                tag.startsWith(prefix, ignoreCase = true)
            }
        }
}
