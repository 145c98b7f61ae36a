/*
 * Turns a Room SQLite connection into a list of cluster rows, with the query chosen by the kind
 * given at construction. Kinds 15, 17 and 18 each prepare one statement, step through all its rows
 * into result objects, and close the statement in finally. Cases 15 and 18 find columns by name,
 * while case 17 reads them by position in its SELECT order. Any other kind throws
 * IllegalArgumentException, and every exception is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/** Cluster queries: 15 every media-cluster link, 17 the live cluster summaries, 18 cluster metadata with sizes. */
public final class DaoBlock implements Function1
{
    public final int kind;

    public DaoBlock(int kind) {
        this.kind = kind;
    }

    /**
     * The second argument is ignored, so this builds the same object as the one-argument
     * constructor.
     */
    public DaoBlock(int kind, Object none) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings({"unchecked","checked"})
    public final Object invoke(Object argument) {
        try {
            int  i = this.kind;

            switch (i)
            {
                case 15: {
                    SQLiteConnection connection = (SQLiteConnection)argument;
                    connection.getClass();
                    // Reads every link with no filter and no ordering.
                    SQLiteStatement nv = connection.prepare("SELECT * FROM media_cluster_crossref");
                    try {
                        int cursorSlot = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "mediaId");
                        int cursorSlot2 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "mediaType");
                        int cursorSlot3 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "clusterId");
                        ArrayList<Object> objList = new ArrayList<>();
                        while (nv.step()) {
                            long mediaId = nv.getLong(cursorSlot);
                            // mediaType is stored as an integer and turned back into a MediaType
                            // by MediaTypeConverter.fromValue.
                            MediaType mediaType = MediaTypeConverter.fromValue((int)nv.getLong(cursorSlot2));
                            long clusterId = nv.getLong(cursorSlot3);
                            MediaClusterCrossRef mediaCrossRef = new MediaClusterCrossRef(mediaId, mediaType, clusterId);
                            objList.add(mediaCrossRef);
                        }
                        return objList;
                    } finally {
                        nv.close();
                    }
                }
                case 17: {
                    SQLiteConnection connection = (SQLiteConnection)argument;
                    connection.getClass();
                    // active_media leaves out trashed media, and the joins match on both id and
                    // type. COUNT(CASE ...) counts only matching rows, because a CASE with no ELSE
                    // yields NULL, which COUNT skips. The latest subquery ranks each cluster's
                    // media newest first, breaking ties by the higher id, and rowNum 1 becomes the
                    // thumbnail. Example: a cluster links 3 media, one trashed and two of type 0,
                    // one of them a duplicate, which gives prototypeSize 2, imageCount 2 and
                    // duplicateImageCount 1.
                    String sql = "\nWITH active_media AS (\n    SELECT id, type, dateAdded, isDuplicate\n    FROM media_metadata\n    WHERE isTrashed = 0\n)\nSELECT \n    c.clusterId,\n    c.label,\n    COUNT(ref.mediaId) AS prototypeSize,\n    COUNT(CASE WHEN m.type = 0 THEN 1 END) AS imageCount,\n    COUNT(CASE WHEN m.type = 0 AND m.isDuplicate = 1 THEN 1 END) AS duplicateImageCount,\n    latest.mediaId AS thumbNailId,\n    latest.mediaType AS thumbNailType\nFROM cluster_metadata c\nJOIN media_cluster_crossref ref\n    ON ref.clusterId = c.clusterId\nJOIN active_media m\n    ON m.id = ref.mediaId\n    AND m.type = ref.mediaType\nJOIN (\n    SELECT\n        ref.clusterId,\n        m.id AS mediaId,\n        m.type AS mediaType,\n        ROW_NUMBER() OVER (\n            PARTITION BY ref.clusterId\n            ORDER BY m.dateAdded DESC, m.id DESC\n        ) AS rowNum\n    FROM media_cluster_crossref ref\n    JOIN active_media m\n        ON m.id = ref.mediaId\n        AND m.type = ref.mediaType\n) latest\n    ON latest.clusterId = c.clusterId\n    AND latest.rowNum = 1\nGROUP BY c.clusterId\nORDER BY prototypeSize DESC\n";
                    SQLiteStatement nv = connection.prepare(sql);
                    try {
                        ArrayList arrayList = new ArrayList();
                        // The inner joins drop any cluster that has no untrashed media, so every
                        // returned row has a thumbnail.
                        while (nv.step()) {
                            // Columns are read by position in SELECT order, from 0 clusterId to 6
                            // thumbNailType, so reordering the SELECT changes what each read gets.
                            long clusterId = nv.getLong(0);
                            // label can be NULL, so isNull is checked before getText.
                            String label = nv.isNull(1) ? null : nv.getText(1);
                            int prototypeSize = (int)nv.getLong(2);
                            int imageCount = (int)nv.getLong(3);
                            int duplicateImageCount = (int)nv.getLong(4);
                            long thumbnailId = nv.getLong(5);
                            MediaType thumbnailType = MediaTypeConverter.fromValue((int)nv.getLong(6));
                            arrayList.add(new ClusterSummaryRow(clusterId, label, prototypeSize, imageCount, duplicateImageCount, thumbnailId, thumbnailType));
                        }
                        return arrayList;
                    } finally {
                        nv.close();
                    }
                }
                case 18: {
                    SQLiteConnection connection = (SQLiteConnection)argument;
                    connection.getClass();
                    // Unlike the LEFT JOIN in ConceptQuery, this inner JOIN drops clusters with no
                    // crossref rows. Unlike case 17, prototypeSize here counts every link, trashed
                    // media included.
                    String sql = "\n    SELECT metadata.*, COUNT(crossRef.mediaId) AS prototypeSize\n    FROM cluster_metadata metadata\n    JOIN media_cluster_crossref crossRef ON metadata.clusterId = crossRef.clusterId\n    GROUP BY metadata.clusterId\n";
                    SQLiteStatement nv = connection.prepare(sql);
                    try {
                        int cursorSlot = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "clusterId");
                        int cursorSlot2 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "prototypeSize");
                        int cursorSlot3 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "meanSimilarity");
                        int cursorSlot4 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "stdSimilarity");
                        int cursorSlot5 = SQLiteStatementUtil.getColumnIndexOrThrow(nv, "label");
                        ArrayList<Object> objList = new ArrayList<>();
                        while (nv.step()) {
                            long clusterId = nv.getLong(cursorSlot);
                            int prototypeSize = (int)nv.getLong(cursorSlot2);
                            // The similarity values are read as double and narrowed to float.
                            float meanSimilarity = (float)nv.getDouble(cursorSlot3);
                            float stdSimilarity = (float)nv.getDouble(cursorSlot4);
                            String label = nv.isNull(cursorSlot5) ? null : nv.getText(cursorSlot5);
                            ClusterMetadataEntity clusterMeta = new ClusterMetadataEntity(clusterId, prototypeSize, meanSimilarity, stdSimilarity, label);
                            objList.add(clusterMeta);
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
            // sneakyThrow never returns normally; this throw only ends the method for the type
            // checker.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
