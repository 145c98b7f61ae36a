package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaRowsQuery implements tl1 {
    public final String sql;
    public final List bindIds;
    public final int offset;
    public final MediaType filter;
    public final boolean flag;
    public final Boolean duplicateFlag;

    public MediaRowsQuery(String sql, List bindIds, int offset, MediaType filter, SortOrder sortOrder, boolean flag, Boolean duplicateFlag) {
        this.sql = sql;
        this.bindIds = bindIds;
        this.offset = offset;
        this.filter = filter;
        this.flag = flag;
        this.duplicateFlag = duplicateFlag;
    }

    @Override
    public final Object b(Object o) {
        try {
            List bindIds = this.bindIds;
            int flag = this.flag ? 1 : 0;
            // The argument must be a SqlDatabase.
            nv3 statement = ((SqlDatabase) o).T(this.sql);
            ArrayList list;
            try {
                Iterator iterator = bindIds.iterator();
                // Parameter positions are 1-based, so the ids take positions 1 through
                // bindIds.size().
                int index = 1;
                while (iterator.hasNext()) {
                    statement.e(index, ((Number) iterator.next()).longValue());
                    index++;
                }

                // The remaining five parameters take offset+1 to offset+5; with three ids and
                // offset 3 they land on 4 to 8.
                int offset = this.offset;
                MediaType filter = this.filter;
                // The filter is bound twice, as NULL when absent.
                Integer filterCode = filter == null ? null : filter.code;
                if (filterCode == null) {
                    statement.c(offset + 1);
                } else {
                    statement.e(offset + 1, filterCode.intValue());
                }
                Integer filterCode1 = filter == null ? null : filter.code;
                if (filterCode1 == null) {
                    statement.c(offset + 2);
                } else {
                    statement.e(offset + 2, filterCode1.intValue());
                }
                // The boolean flag is stored as 1 or 0.
                statement.e(offset + 3, flag);

                // A null duplicateFlag binds NULL at both positions; otherwise both get 1 or 0.
                Boolean duplicateFlag = this.duplicateFlag;
                Integer duplicateValue = duplicateFlag == null ? null : (duplicateFlag.booleanValue() ? 1 : 0);
                if (duplicateValue == null) {
                    statement.c(offset + 4);
                } else {
                    statement.e(offset + 4, duplicateValue.intValue());
                }
                Integer duplicateValue1 = duplicateFlag == null ? null : (duplicateFlag.booleanValue() ? 1 : 0);
                if (duplicateValue1 == null) {
                    statement.c(offset + 5);
                } else {
                    statement.e(offset + 5, duplicateValue1.intValue());
                }

                // Column indexes are looked up by name once, before any row is read.
                int idColumn = u41.w(statement, "id");
                int typeColumn = u41.w(statement, "type");
                int dateAddedColumn = u41.w(statement, "dateAdded");
                int descriptionColumn = u41.w(statement, "description");
                int isDuplicateColumn = u41.w(statement, "isDuplicate");
                int isTrashedColumn = u41.w(statement, "isTrashed");
                list = new ArrayList<>();
                while (statement.L()) {
                    long id = statement.getLong(idColumn);
                    MediaType type = MediaTypeConverter.fromCode((int) statement.getLong(typeColumn));
                    long dateAdded = statement.getLong(dateAddedColumn);
                    // A NULL description stays null rather than becoming a string.
                    String description = statement.isNull(descriptionColumn) ? null : statement.j(descriptionColumn);
                    // Any nonzero stored value reads as true.
                    boolean isDuplicate = (int) statement.getLong(isDuplicateColumn) != 0;
                    boolean isTrashed = (int) statement.getLong(isTrashedColumn) != 0;
                    list.add(new MediaRow(id, type, dateAdded, description, isDuplicate, isTrashed));
                }
            } catch (Throwable e) {
                // The statement is closed before the original error propagates, and again on the
                // success path.
                statement.close();
                throw e;
            }
            statement.close();
            return list;
        } catch (Throwable e) {
            // Checked exceptions reach the caller unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
