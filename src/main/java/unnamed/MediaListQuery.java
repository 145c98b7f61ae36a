/*
 * Runs one of eight paged SQLite queries that list non-trashed media linked to a cluster, tag or
 * concept id, and turns each row into an entity. The constructor fixes every input; invoke picks
 * the SQL text and its placeholder layout by kind, prepares it on the given connection, binds the
 * values, then steps through the rows. Optional filters use paired placeholders, so a null input
 * switches that condition off. Concept queries also read the crossref isHidden column and wrap
 * each row with it.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged media listing for a cluster, tag or concept; {@link #kind} selects the query.
 */
public final class MediaListQuery implements Function1<Object, List<Object>> {
    /**
     * Values 0 to 6 pick a specific query, and any other value falls to the similarity-descending
     * concept query.
     */
    public final int kind;
    /**
     * Bound to placeholder 1 in every query, so it is a cluster, tag or concept id depending on
     * kind.
     */
    public final long id;
    /**
     * Null switches the type filter off; otherwise its integer value is bound.
     */
    public final MediaType mediaType;
    /**
     * Compared with isDuplicate in cluster and tag queries and with the crossref isHidden in
     * concept queries, bound as 1 or 0.
     */
    public final Boolean booleanFilter; // isDuplicate or isHidden; null matches all
    /**
     * Together with offset this fills the last two placeholders; for example limit 20 and offset
     * 40 return rows 41 to 60 of the ordered result.
     */
    public final int limit;
    public final int offset;

    /**
     * Offset comes before limit in this parameter list, unlike the field order, so swapped
     * arguments silently change the page that is returned.
     */
    public MediaListQuery(long id, MediaType mediaType, MediaMetadataDaoImpl dao, Boolean filter,
                          int offset, int limit, int kind) {
        this.kind = kind;
        this.id = id;
        this.mediaType = mediaType;
        this.booleanFilter = filter;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public final List<Object> invoke(Object connection) {
        // kind | shape
        // -----+------------------------------------------------------------------
        //   0  | cluster media, date DESC
        //   1  | tag media, date DESC (date range left unbound)
        //   2  | concept media with isHidden, similarity ASC
        //   3  | tag media, date ASC (date range left unbound)
        //   4  | cluster media, date ASC
        //   5  | concept media with isHidden, date DESC
        //   6  | concept media with isHidden, date ASC
        // else | concept media with isHidden, similarity DESC
        //
        // The minimum similarity placeholders of concept queries are always bound to null.

        String sql;
        // Index of the first of the two filter placeholders and of LIMIT (OFFSET follows it)
        int filterIndex;
        int limitIndex;
        // Placeholders in [nullFrom, nullTo] are bound to null
        int nullFrom;
        int nullTo;
        boolean withHidden;

        // Each case must set its indices to match the placeholders in its own SQL, which are
        // counted from 1.
        switch (kind) {
            case 0:
                // The m.id tie-break makes the order total, so rows sharing a dateAdded keep one
                // order and OFFSET pages neither overlap nor skip them.
                sql = "\n    SELECT m.*\n    FROM media_metadata m\n    INNER JOIN media_cluster_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.clusterId = ?\n        AND m.isTrashed = 0\n        AND (? IS NULL OR m.type = ?)\n        AND (? IS NULL OR m.isDuplicate = ?)\n    ORDER BY m.dateAdded DESC, m.id DESC\n    LIMIT ? OFFSET ?\n";
                // Placeholders: 1 cluster, 2 and 3 type, 4 and 5 isDuplicate, 6 and 7 page. nullTo
                // -1 below nullFrom 0 leaves the null loop empty, which matters because 0 is no
                // valid placeholder.
                filterIndex = 4; limitIndex = 6; nullFrom = 0; nullTo = -1; withHidden = false;
                break;
            case 1:
                sql = "\n    SELECT m.*\n    FROM media_metadata m\n    INNER JOIN tag_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.tagId = ?\n        AND m.isTrashed = 0\n        AND (? IS NULL OR m.type = ?)\n        AND (? IS NULL OR m.dateAdded >= ?)\n        AND (? IS NULL OR m.dateAdded <= ?)\n        AND (? IS NULL OR m.isDuplicate = ?)\n    ORDER BY m.dateAdded DESC, m.id DESC\n    LIMIT ? OFFSET ?\n";
                // Placeholders 4 to 7 are the two date pairs; binding them null makes both date
                // conditions true, so isDuplicate sits at 8 and 9 and the page at 10 and 11.
                filterIndex = 8; limitIndex = 10; nullFrom = 4; nullTo = 7; withHidden = false;
                break;
            case 2:
                sql = "\n    SELECT m.*, c.isHidden\n    FROM media_metadata m\n    INNER JOIN concept_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.conceptId = ?\n        AND m.isTrashed = 0\n        AND (? IS NULL OR m.type = ?)\n        AND (? IS NULL OR c.isHidden = ?)\n        AND (? IS NULL OR c.similarity >= ?)\n    ORDER BY c.similarity ASC, m.id ASC\n    LIMIT ? OFFSET ?\n";
                // isHidden sits at 4 and 5, and the similarity pair at 6 and 7 is nulled, so no
                // similarity floor applies.
                filterIndex = 4; limitIndex = 8; nullFrom = 6; nullTo = 7; withHidden = true;
                break;
            case 3:
                sql = "\n    SELECT m.*\n    FROM media_metadata m\n    INNER JOIN tag_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.tagId = ?\n        AND m.isTrashed = 0\n        AND (? IS NULL OR m.type = ?)\n        AND (? IS NULL OR m.dateAdded >= ?)\n        AND (? IS NULL OR m.dateAdded <= ?)\n        AND (? IS NULL OR m.isDuplicate = ?)\n    ORDER BY m.dateAdded ASC, m.id ASC\n    LIMIT ? OFFSET ?\n";
                filterIndex = 8; limitIndex = 10; nullFrom = 4; nullTo = 7; withHidden = false;
                break;
            case 4:
                sql = "\n    SELECT m.*\n    FROM media_metadata m\n    INNER JOIN media_cluster_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.clusterId = ?\n        AND m.isTrashed = 0\n        AND (? IS NULL OR m.type = ?)\n        AND (? IS NULL OR m.isDuplicate = ?)\n    ORDER BY m.dateAdded ASC, m.id ASC\n    LIMIT ? OFFSET ?\n";
                filterIndex = 4; limitIndex = 6; nullFrom = 0; nullTo = -1; withHidden = false;
                break;
            case 5:
                sql = "\n    SELECT m.*, c.isHidden\n    FROM media_metadata m\n    INNER JOIN concept_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.conceptId = ?\n        AND m.isTrashed = 0\n        AND (? IS NULL OR m.type = ?)\n        AND (? IS NULL OR c.isHidden = ?)\n        AND (? IS NULL OR c.similarity >= ?)\n    ORDER BY m.dateAdded DESC, m.id DESC\n    LIMIT ? OFFSET ?\n";
                filterIndex = 4; limitIndex = 8; nullFrom = 6; nullTo = 7; withHidden = true;
                break;
            case 6:
                sql = "\n    SELECT m.*, c.isHidden\n    FROM media_metadata m\n    INNER JOIN concept_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.conceptId = ?\n        AND m.isTrashed = 0\n        AND (? IS NULL OR m.type = ?)\n        AND (? IS NULL OR c.isHidden = ?)\n        AND (? IS NULL OR c.similarity >= ?)\n    ORDER BY m.dateAdded ASC, m.id ASC\n    LIMIT ? OFFSET ?\n";
                filterIndex = 4; limitIndex = 8; nullFrom = 6; nullTo = 7; withHidden = true;
                break;
            default:
                sql = "\n    SELECT m.*, c.isHidden\n    FROM media_metadata m\n    INNER JOIN concept_crossref c\n        ON c.mediaId = m.id\n        AND c.mediaType = m.type\n    WHERE c.conceptId = ?\n        AND m.isTrashed = 0\n        AND (? IS NULL OR m.type = ?)\n        AND (? IS NULL OR c.similarity >= ?)\n        AND (? IS NULL OR c.isHidden = ?)\n    ORDER BY c.similarity DESC, m.id DESC\n    LIMIT ? OFFSET ?\n";
                // This query puts similarity before isHidden, so the filter moves to 6 and 7 and
                // the nulled range to 4 and 5.
                filterIndex = 6; limitIndex = 8; nullFrom = 4; nullTo = 5; withHidden = true;
                break;
        }

        // connection must be a SQLiteConnection, or the cast throws before anything is prepared.
        SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(sql);
        ArrayList<Object> list;
        try {
            // The owning id is always the first placeholder.
            stmt.bindLong(1, id);

            Integer typeValue = mediaType == null ? null : mediaType.value;
            // Both copies get the same value, so a null makes "? IS NULL" true and keeps every
            // type, while a value makes the comparison decide.
            bindNullable(stmt, 2, typeValue);
            bindNullable(stmt, 3, typeValue);

            for (int index = nullFrom; index <= nullTo; index++) {
                stmt.bindNull(index);
            }

            // Converted to 1 or 0 to match the integer flag columns. A null leaves the flag
            // unfiltered.
            Integer filterValue = booleanFilter == null ? null : (booleanFilter.booleanValue() ? 1 : 0);
            bindNullable(stmt, filterIndex, filterValue);
            bindNullable(stmt, filterIndex + 1, filterValue);

            // OFFSET is always the placeholder right after LIMIT.
            stmt.bindLong(limitIndex, limit);
            stmt.bindLong(limitIndex + 1, offset);

            // Each lookup throws if the result lacks the column, so the selected columns must keep
            // these names.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int dateAddedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "dateAdded");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
            int duplicateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "isDuplicate");
            int trashedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "isTrashed");
            // -1 is never used as an index, because the hidden flag is read only when withHidden
            // is set.
            int hiddenIndex = withHidden ? SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "isHidden") : -1;

            list = new ArrayList<>();
            while (stmt.step()) {
                long mediaId = stmt.getLong(idIndex);
                // The stored integer is mapped back to a MediaType by the converter.
                MediaType type = MediaTypeConverter.fromValue((int) stmt.getLong(typeIndex));
                long dateAdded = stmt.getLong(dateAddedIndex);
                // description may be null in the table, so it is checked before being read as
                // text.
                String desc = stmt.isNull(descriptionIndex) ? null : stmt.getText(descriptionIndex);
                // Any nonzero stored value counts as true.
                boolean isDup = (int) stmt.getLong(duplicateIndex) != 0;
                boolean isTrashed = (int) stmt.getLong(trashedIndex) != 0;
                MediaMetadata meta = new MediaMetadata(mediaId, type, dateAdded, desc, isDup, isTrashed);
                if (withHidden) {
                    boolean hidden = (int) stmt.getLong(hiddenIndex) != 0;
                    // Concept kinds yield HideableMediaEntity and the others plain MediaMetadata, so the
                    // element type depends on kind.
                    list.add(new HideableMediaEntity(meta, hidden));
                } else {
                    list.add(meta);
                }
            }
        } finally {
            // Runs even when binding, column lookup or stepping throws; that exception still
            // propagates after the statement is closed.
            stmt.close();
        }
        // Empty when no row matches or the offset lies past the last row.
        return list;
    }

    /**
     * Binds a nullable Integer either as SQL NULL or as a long.
     */
    private static void bindNullable(SQLiteStatement stmt, int index, Integer value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value.intValue());
        }
    }
}
