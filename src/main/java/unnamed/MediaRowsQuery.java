/*
 * Runs one SQL query on the connection given to invoke and turns each result row into a
 * MediaMetadata. Ids are bound first, then five filter parameters at offset+1 through offset+5.
 * Six named columns are read from each row. The statement is closed whether reading succeeds or
 * fails. Any throwable is rethrown unchecked through sneakyThrow.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaRowsQuery implements Function1<Object, List<MediaMetadata>> {
    public final String sql;
    public final List bindIds;
    /**
     * Index after which the filter parameters start; for example, with three ids bound at 1 to 3
     * and offset 3, the filters take 4 to 8.
     */
    public final int offset;
    public final MediaType filter;
    public final boolean isTrashed;
    public final Boolean duplicateFlag;

    public MediaRowsQuery(String sql, List bindIds, int offset, MediaType filter, MediaMetadataDaoImpl dao, boolean isTrashed, Boolean duplicateFlag) {
        this.sql = sql;
        this.bindIds = bindIds;
        this.offset = offset;
        this.filter = filter;
        this.isTrashed = isTrashed;
        this.duplicateFlag = duplicateFlag;
    }

    @Override
    public final List<MediaMetadata> invoke(Object connection) {
        try {
            List bindIds = this.bindIds;
            int isTrashedValue = this.isTrashed ? 1 : 0;
            // The argument must be a SQLiteConnection.
            SQLiteStatement statement = ((SQLiteConnection) connection).prepare(this.sql);
            ArrayList list;
            try {
                Iterator iterator = bindIds.iterator();
                // SQLite parameter indexes start at 1.
                int index = 1;
                while (iterator.hasNext()) {
                    // Each id must be a Number; its long value is bound.
                    statement.bindLong(index, ((Number) iterator.next()).longValue());
                    index++;
                }

                int offset = this.offset;
                MediaType filter = this.filter;
                // The filter is bound twice, as NULL when absent.
                Integer filterCode = filter == null ? null : filter.value;
                if (filterCode == null) {
                    statement.bindNull(offset + 1);
                } else {
                    statement.bindLong(offset + 1, filterCode.intValue());
                }
                Integer filterCode1 = filter == null ? null : filter.value;
                if (filterCode1 == null) {
                    statement.bindNull(offset + 2);
                } else {
                    statement.bindLong(offset + 2, filterCode1.intValue());
                }
                // isTrashed is stored as 1 or 0.
                statement.bindLong(offset + 3, isTrashedValue);

                Boolean duplicateFlag = this.duplicateFlag;
                // Tri-state: null binds NULL, true binds 1, false binds 0, written at both
                // offset+4 and offset+5.
                Integer duplicateValue = duplicateFlag == null ? null : (duplicateFlag.booleanValue() ? 1 : 0);
                if (duplicateValue == null) {
                    statement.bindNull(offset + 4);
                } else {
                    statement.bindLong(offset + 4, duplicateValue.intValue());
                }
                Integer duplicateValue1 = duplicateFlag == null ? null : (duplicateFlag.booleanValue() ? 1 : 0);
                if (duplicateValue1 == null) {
                    statement.bindNull(offset + 5);
                } else {
                    statement.bindLong(offset + 5, duplicateValue1.intValue());
                }

                // Throws if the result set lacks any of these columns, before any row is read.
                int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                int dateAddedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dateAdded");
                int descriptionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
                int isDuplicateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isDuplicate");
                int isTrashedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isTrashed");
                list = new ArrayList<>();
                // step() returns false once rows run out, so an empty result gives an empty list.
                while (statement.step()) {
                    long id = statement.getLong(idColumn);
                    // The type is stored as an integer and mapped back through
                    // MediaTypeConverter.fromValue.
                    MediaType type = MediaTypeConverter.fromValue((int) statement.getLong(typeColumn));
                    long dateAdded = statement.getLong(dateAddedColumn);
                    String description = statement.isNull(descriptionColumn) ? null : statement.getText(descriptionColumn);
                    // Any nonzero stored value counts as true.
                    boolean isDuplicate = (int) statement.getLong(isDuplicateColumn) != 0;
                    boolean isTrashed = (int) statement.getLong(isTrashedColumn) != 0;
                    list.add(new MediaMetadata(id, type, dateAdded, description, isDuplicate, isTrashed));
                }
            } catch (Throwable e) {
                // Closes the statement on failure before rethrowing; the success path closes it
                // after the loop.
                statement.close();
                throw e;
            }
            statement.close();
            return list;
        } catch (Throwable e) {
            // sneakyThrow never returns; this throw only satisfies the compiler, and the original
            // throwable is what propagates.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so a checked exception passes through
        // without being declared or wrapped.
        throw (T) thrown;
    }
}
