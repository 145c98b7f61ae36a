/*
 * Writes tag_crossref rows through Room. removeTagsFromMedia deletes one tag's links for a list of
 * media ids of one media type. addTagCrossRefs turns TagRow values into TagCrossRefEntry objects
 * and hands them to a DeferredBlock. Both run their block with DBUtil.performSuspending on
 * dao.database as a writable transaction and return COROUTINE_SUSPENDED or Unit.
 */
package unnamed;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.ArrayList;

public final class TagCrossRefStore implements TagCrossrefDao {
    public final TagDao dao;

    public TagCrossRefStore(TagDao dao) {
        this.dao = dao;
    }

    public final Object removeTagsFromMedia(ArrayList mediaIds, long tagId, MediaType mediaType, Continuation continuation) {
        StringBuilder sb = new StringBuilder(" DELETE FROM tag_crossref WHERE mediaId IN (");
        int size = mediaIds.size();
        // One placeholder per media id; three ids give " DELETE FROM tag_crossref WHERE mediaId IN
        // (?,?,?) AND mediaType = ? AND tagId = ? ".
        StringUtil.appendPlaceholders(sb, size);
        sb.append(") AND mediaType = ");
        sb.append("?");
        sb.append(" AND tagId = ");

        String sql = sb.append("?").append(" ").toString();
        // Binding must follow the SQL's order: the ids at positions 1 to size, then mediaType,
        // then tagId.
        DeleteTagCrossRefsBlock block = new DeleteTagCrossRefsBlock(
                sql, mediaIds, size, dao, mediaType, tagId
        );
        // Returns COROUTINE_SUSPENDED when the transaction suspends; otherwise returns Unit once
        // it has finished.
        Object result = DBUtil.performSuspending(dao.database, false, true, block, continuation);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public final Object addTagCrossRefs(ArrayList tagRefs, Continuation continuation) {
        // Sized to the input count so the list never grows while filling.
        ArrayList entities = new ArrayList(tagRefs.size());
        int size = tagRefs.size();
        int i = 0;

        while (i < size) {
            Object item = tagRefs.get(i);
            i++;
            TagRow tagRow = (TagRow) item;
            long tagId = tagRow.tagId;
            long mediaId = tagRow.mediaId;
            MediaType mediaType = tagRow.mediaType;
            // Argument order is mediaId, mediaType, tagId; swapping the two longs would still
            // compile but link the wrong rows.
            TagCrossRefEntry entry = new TagCrossRefEntry(mediaId, mediaType, tagId);
            entities.add(entry);
        }

        DeferredBlock block = new DeferredBlock(dao, entities, 3);
        Object result = DBUtil.performSuspending(dao.database, false, true, block, continuation);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
