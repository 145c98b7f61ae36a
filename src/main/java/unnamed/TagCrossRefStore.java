package unnamed;

import java.util.ArrayList;

public final class TagCrossRefStore {
    public final TagDao database;

    public TagCrossRefStore(TagDao database) {
        this.database = database;
    }

    /**
     * Deletes the cross references for the given media ids that also match mediaType and tagId.
     */
    public final Object removeTagsFromMedia(ArrayList mediaIds, long tagId, MediaType mediaType, an0 continuation) {
        StringBuilder sb = o73.m(" DELETE FROM tag_crossref WHERE mediaId IN (");
        // The size is taken once and passed to the block with the list. The list must not change
        // before the statement runs.
        int size = mediaIds.size();
        u61.g(size, sb);
        sb.append(") AND mediaType = ");
        sb.append("?");
        sb.append(" AND tagId = ");

        String sql = xw2.n(sb, "?", " ");
        TagDao dao = this.database;
        DeleteTagCrossRefsBlock block = new DeleteTagCrossRefsBlock(
                sql, mediaIds, size, dao, mediaType, tagId
        );
        // Returns COROUTINE_SUSPENDED when the transaction suspends; otherwise returns e05.a once
        // it has finished.
        Object result = ob5.F(continuation, dao.database, false, true, block);

        if (result == ho0.COROUTINE_SUSPENDED) {
            return result;
        }
        return e05.a;
    }

    public final Object addTagCrossRefs(ArrayList tagRefs, an0 continuation) {
        // Presized to the input. Entries keep the input order, one per TagRow.
        ArrayList entities = new ArrayList(ba0.l0(tagRefs, 10));
        int size = tagRefs.size();
        int i = 0;

        while (i < size) {
            Object item = tagRefs.get(i);
            i++;
            // Elements that are not TagRow throw ClassCastException before anything is written.
            TagRow tagRow = (TagRow) item;
            long tagId = tagRow.tagId;
            long mediaId = tagRow.mediaId;
            MediaType mediaType = tagRow.mediaType;
            TagCrossRefEntry entry = new TagCrossRefEntry(mediaId, mediaType, tagId);
            entities.add(entry);
        }

        TagDao dao = this.database;
        DeferredBlock block = new DeferredBlock(dao, entities, 3);
        Object result = ob5.F(continuation, dao.database, false, true, block);

        if (result == ho0.COROUTINE_SUSPENDED) {
            return result;
        }
        return e05.a;
    }
}
