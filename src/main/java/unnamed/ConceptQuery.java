/*
 * Turns a Room SQLite connection into a list of concepts with their member counts, choosing the
 * query by the kind given at construction. invoke receives the SQLiteConnection, prepares the
 * statement for kind 22, and reads each row into a Concept wrapped in a RecordEntry together with
 * its count. It closes the statement before returning. Any other kind throws
 * IllegalArgumentException, and every exception leaves through sneakyThrow unchanged.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/** 22: the concepts with their member counts, pinned first. */
public final class ConceptQuery implements Function1
{
    /**
     * Chooses the branch in invoke; 22 is the only kind handled.
     */
    public final int kind;

    public ConceptQuery(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings({"unchecked","checked"})
    public final Object invoke(Object argument) {
        try {
            int  i = this.kind;

            switch (i)
            {
                case 22: {
                    SQLiteConnection connection = (SQLiteConnection)argument;
                    // getClass() acts as a null check here: a null argument throws
                    // NullPointerException before prepare runs.
                    connection.getClass();
                    // The LEFT JOIN keeps concepts that have no crossref rows.
                    // COUNT(crossRef.mediaId) skips the NULL that such a row produces, so a
                    // concept with no members gets 0, not 1. Pinned concepts come first, and the
                    // order among concepts with the same pin value is left to SQLite.
                    String sql = "\n        SELECT c.*, COUNT(crossRef.mediaId) AS count\n        FROM concept c\n        LEFT JOIN concept_crossref crossRef ON c.id = crossRef.conceptId\n        GROUP BY c.id\n        ORDER BY c.isPinned DESC\n    ";
                    SQLiteStatement nv = connection.prepare(sql);
                    try {
                        // Column positions are looked up by name once, before the loop. The lookup
                        // throws if the result lacks one of these columns.
                        int cursorSlot = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "id");
                        int cursorSlot2 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "description");
                        int cursorSlot3 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "isPinned");
                        int cursorSlot4 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "updatedAt");
                        int cursorSlot5 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "count");
                        ArrayList<Object> objList = new ArrayList<>();
                        while (nv.step()) {
                            // The count is narrowed from long to int.
                            int conceptCount = (int)nv.getLong(cursorSlot5);
                            long conceptId = nv.getLong(cursorSlot);
                            String conceptName = nv.getText(cursorSlot2);
                            // The pin flag is stored as an integer, and any non-zero value reads
                            // as true.
                            boolean isPinned = (int)nv.getLong(cursorSlot3) != 0;
                            long updatedAt = nv.getLong(cursorSlot4);
                            Concept conceptMeta = new Concept(conceptId, conceptName, isPinned, updatedAt);
                            RecordEntry conceptWithCount = new RecordEntry(conceptMeta, conceptCount);
                            objList.add(conceptWithCount);
                        }
                        return objList;
                    } finally {
                        // The finally block closes the statement on return and on any exception.
                        nv.close();
                    }
                }
                default:
                    throw new IllegalArgumentException("kind " + i);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is, with no
        // wrapping.
        throw (T) thrown;
    }
}
