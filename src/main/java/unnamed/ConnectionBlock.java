/*
 * Runs the kind-20 query on the given SQLite connection and returns every clusterId in
 * cluster_metadata as a list of boxed longs. Any other kind throws IllegalArgumentException. Every
 * exception is rethrown unchanged through sneakyThrow, and the statement is closed in finally.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/** 20: the ids of the clusters that have metadata. */
public final class ConnectionBlock implements Function1
{
    public final int kind;

    public ConnectionBlock(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings({"unchecked","checked"})
    public final Object invoke(Object argument) {
        try {
            int  i = this.kind;

            switch (i)
            {
                case 20: {
                    SQLiteConnection connection = (SQLiteConnection)argument;
                    connection.getClass();
                    // There is no ORDER BY, so the ids arrive in whatever order SQLite returns
                    // them. The single column is read by position 0.
                    String sql = "SELECT clusterId FROM cluster_metadata metadata";
                    SQLiteStatement nv = connection.prepare(sql);
                    try {
                        ArrayList<Object> objList = new ArrayList<>();
                        while (nv.step()) {
                            long clusterId = nv.getLong(0);
                            // The long is autoboxed to a Long when added to the list.
                            objList.add(clusterId);
                        }
                        return objList;
                    } finally {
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
        throw (T) thrown;
    }
}
