/*
 * Runs as a connection callback that returns the ids of matching media_metadata rows. It binds the
 * type filter twice and the trashed flag, leaves the isDuplicate filter unset, and collects each
 * id as a Long in result order. The statement is closed in the finally block even when binding or
 * stepping throws.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/** The ids of the indexed media of a type (all types when null), trashed or not. */
public final class MediaIdsQuery implements Function1 {

    public final MediaType mediaType;
    public final boolean isTrashed;

    public MediaIdsQuery(MediaType mediaType, MediaMetadataDaoImpl dao, boolean isTrashed) {
        this.mediaType = mediaType;
        this.isTrashed = isTrashed;
    }

    @Override
    public final Object invoke(Object argument) {
        int isTrashedValue = this.isTrashed ? 1 : 0;
        SQLiteConnection connection = (SQLiteConnection) argument;
        connection.getClass();
        SQLiteStatement statement = connection.prepare("\n        SELECT id \n        FROM media_metadata \n        WHERE (? IS NULL OR type = ?)\n            AND isTrashed = ?\n            AND (? IS NULL OR isDuplicate = ?)\n            ");

        Integer typeId = null;
        ArrayList ids;
        try {
            Integer firstTypeId;
            if (mediaType == null) {
                firstTypeId = null;
            } else {
                firstTypeId = mediaType.value;
            }

            // Slots 1 and 2 both carry the type, so "? IS NULL OR type = ?" matches every type
            // when mediaType is null; VIDEO, for example, binds its value in both slots.
            if (firstTypeId == null) statement.bindNull(1);
            else statement.bindLong(1, firstTypeId.intValue());

            if (mediaType != null) {
                typeId = mediaType.value;
            }

            if (typeId == null) statement.bindNull(2);
            else statement.bindLong(2, typeId.intValue());

            // isTrashed is bound as 1 or 0.
            statement.bindLong(3, isTrashedValue);
            // Null in slots 4 and 5 makes the isDuplicate clause true for every row, so duplicates
            // and non-duplicates are both returned.
            statement.bindNull(4);
            statement.bindNull(5);

            ids = new ArrayList<>();
            while (statement.step()) {
                // Column 0 is id, the only selected column.
                ids.add(Long.valueOf(statement.getLong(0)));
            }
        } finally {
            statement.close();
        }
        return ids;
    }
}
