package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import com.zenmero.smartscan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Stream;

public final class DatabaseTask implements SqlQuery
{
    public final int kind;

    public DatabaseTask(int kind) {
        this.kind = kind;
    }

    public DatabaseTask(int kind, Object none) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings({"unchecked","checked"})
    public final Object execute(Object o) {
        try {
            int  i = this.kind;
            Unit a = Unit.INSTANCE;

            switch (i)
            {
                case 0: {
                    DataScope l = (DataScope)o;
                    Modifier a1 = ScopeDefaults.modifier;
                    return a;
                }
                case 1: {
                    Context a1 = (Context)o;
                    a1.getClass();
                    Context base = null;
                    if (a1 instanceof ContextWrapper)
                        base = ((ContextWrapper)a1).getBaseContext();
                    return base;
                }
                case 2: {
                    LayoutElement a1 = (LayoutElement)o;
                    return !((LayoutElement) a1 instanceof NodeFlag);
                }
                case 3: {
                    Payload a1 = (Payload)o;
                    return a1;
                }
                case 4: {
                    NodeMeasurer measurer = (NodeMeasurer)o;
                    measurer.setAlignmentLine(Closeables.firstLine, (int)(measurer.measured().getPackedSize() >> 32));
                    measurer.setAlignmentLine(Closeables.secondLine, 0.0f);
                    return a;
                }
                case 5: {
                    ScopeReceiver receiver = (ScopeReceiver)o;
                    int b = SharedConstants.DEFAULT;
                    return a;
                }
                case 6: {
                    SourceValue a1 = (SourceValue)o;
                    a1.getClass();
                    return Converters.convert(a1);
                }
                case 7: {
                    Invalidator a1 = (Invalidator)o;
                    a1.invalidate();
                    return a;
                }
                case 8: {
                    AbstractCompositionContext locals = (AbstractCompositionContext)o;
                    LocalKey contextKey = Locals.context;
                    locals.getClass();
                    Object style = null;
                    if (!((Context) LocalReader.read(locals, contextKey)).getPackageManager().hasSystemFeature("android.software.leanback")) {
                        MobileStyle.companion.getClass();
                        style = MobileStyles.DEFAULT;
                    } else {
                        style = TvStyles.DEFAULT;
                    }
                    return style;
                }
                case 9: {
                    DataScope l = (DataScope)o;
                    ScopeProperties.set(l, 0);
                    return a;
                }
                case 10: {
                    TraversableNode node = (TraversableNode)o;
                    node.getClass();
                    ScrollableNode scrollable = (ScrollableNode)node;
                    scrollable.enabled = false;
                    CursorUtil.invalidateNode(scrollable);
                    return Boolean.FALSE;
                }
                case 11: {
                    DataScope l = (DataScope)o;
                    ScopeProperties.set(l, 0);
                    return a;
                }
                case 12: {
                    DataScope l = (DataScope)o;
                    l.getClass();
                    return a;
                }
                case 15: {
                    SqliteDatabase lv = (SqliteDatabase)o;
                    lv.getClass();
                    SqliteStatement nv = lv.prepare("SELECT * FROM media_cluster_crossref");
                    try {
                        int cursorSlot = CursorUtil.columnIndex(nv, "mediaId");
                        int cursorSlot2 = CursorUtil.columnIndex(nv, "mediaType");
                        int cursorSlot3 = CursorUtil.columnIndex(nv, "clusterId");
                        ArrayList<Object> objList = new ArrayList<>();
                        while (nv.step()) {
                            long mediaId = nv.getLong(cursorSlot);
                            MediaType mediaType = MediaTypeConverter.fromInt((int)nv.getLong(cursorSlot2));
                            long clusterId = nv.getLong(cursorSlot3);
                            MediaClusterCrossRef mediaCrossRef = new MediaClusterCrossRef(mediaId, mediaType, clusterId);
                            objList.add(mediaCrossRef);
                        }
                        return objList;
                    } finally {
                        nv.close();
                    }
                }
                case 16: {
                    ItemResult a1 = (ItemResult)o;
                    a1.getClass();
                    return new HashSet();
                }
                case 17: {
                    SqliteDatabase lv = (SqliteDatabase)o;
                    lv.getClass();
                    String sql = "\nWITH active_media AS (\n    SELECT id, type, dateAdded, isDuplicate\n    FROM media_metadata\n    WHERE isTrashed = 0\n)\nSELECT \n    c.clusterId,\n    c.label,\n    COUNT(ref.mediaId) AS prototypeSize,\n    COUNT(CASE WHEN m.type = 0 THEN 1 END) AS imageCount,\n    COUNT(CASE WHEN m.type = 0 AND m.isDuplicate = 1 THEN 1 END) AS duplicateImageCount,\n    latest.mediaId AS thumbNailId,\n    latest.mediaType AS thumbNailType\nFROM cluster_metadata c\nJOIN media_cluster_crossref ref\n    ON ref.clusterId = c.clusterId\nJOIN active_media m\n    ON m.id = ref.mediaId\n    AND m.type = ref.mediaType\nJOIN (\n    SELECT\n        ref.clusterId,\n        m.id AS mediaId,\n        m.type AS mediaType,\n        ROW_NUMBER() OVER (\n            PARTITION BY ref.clusterId\n            ORDER BY m.dateAdded DESC, m.id DESC\n        ) AS rowNum\n    FROM media_cluster_crossref ref\n    JOIN active_media m\n        ON m.id = ref.mediaId\n        AND m.type = ref.mediaType\n) latest\n    ON latest.clusterId = c.clusterId\n    AND latest.rowNum = 1\nGROUP BY c.clusterId\nORDER BY prototypeSize DESC\n";
                    SqliteStatement nv = lv.prepare(sql);
                    try {
                        ArrayList arrayList = new ArrayList();
                        while (nv.step()) {
                            long clusterId = nv.getLong(0);
                            String label = nv.isNull(1) ? null : nv.getText(1);
                            int prototypeSize = (int)nv.getLong(2);
                            int imageCount = (int)nv.getLong(3);
                            int duplicateImageCount = (int)nv.getLong(4);
                            long thumbnailId = nv.getLong(5);
                            MediaType thumbnailType = MediaTypeConverter.fromInt((int)nv.getLong(6));
                            arrayList.add(new Item(clusterId, label, prototypeSize, imageCount, duplicateImageCount, thumbnailId, thumbnailType));
                        }
                        return arrayList;
                    } finally {
                        nv.close();
                    }
                }
                case 18: {
                    SqliteDatabase lv = (SqliteDatabase)o;
                    lv.getClass();
                    String sql = "\n    SELECT metadata.*, COUNT(crossRef.mediaId) AS prototypeSize\n    FROM cluster_metadata metadata\n    JOIN media_cluster_crossref crossRef ON metadata.clusterId = crossRef.clusterId\n    GROUP BY metadata.clusterId\n";
                    SqliteStatement nv = lv.prepare(sql);
                    try {
                        int cursorSlot = CursorUtil.columnIndex(nv, "clusterId");
                        int cursorSlot2 = CursorUtil.columnIndex(nv, "prototypeSize");
                        int cursorSlot3 = CursorUtil.columnIndex(nv, "meanSimilarity");
                        int cursorSlot4 = CursorUtil.columnIndex(nv, "stdSimilarity");
                        int cursorSlot5 = CursorUtil.columnIndex(nv, "label");
                        ArrayList<Object> objList = new ArrayList<>();
                        while (nv.step()) {
                            long clusterId = nv.getLong(cursorSlot);
                            int prototypeSize = (int)nv.getLong(cursorSlot2);
                            float meanSimilarity = (float)nv.getDouble(cursorSlot3);
                            float stdSimilarity = (float)nv.getDouble(cursorSlot4);
                            String label = nv.isNull(cursorSlot5) ? null : nv.getText(cursorSlot5);
                            ClusterMetadata clusterMeta = new ClusterMetadata(clusterId, prototypeSize, meanSimilarity, stdSimilarity, label);
                            objList.add(clusterMeta);
                        }
                        return objList;
                    } finally {
                        nv.close();
                    }
                }
                case 19: {
                    SqliteDatabase lv = (SqliteDatabase)o;
                    lv.getClass();
                    String sql = "DELETE FROM cluster_metadata";
                    SqliteStatement nv = lv.prepare(sql);
                    try {
                        nv.step();
                        return a;
                    } finally {
                        nv.close();
                    }
                }
                case 20: {
                    SqliteDatabase lv = (SqliteDatabase)o;
                    lv.getClass();
                    String sql = "SELECT clusterId FROM cluster_metadata metadata";
                    SqliteStatement nv = lv.prepare(sql);
                    try {
                        ArrayList<Object> objList = new ArrayList<>();
                        while (nv.step()) {
                            long clusterId = nv.getLong(0);
                            objList.add(clusterId);
                        }
                        return objList;
                    } finally {
                        nv.close();
                    }
                }
                case 21: {
                    AbstractCompositionContext locals = (AbstractCompositionContext)o;
                    ViewLocalKey viewKey = ViewLocals.localView;
                    locals.getClass();
                    View current = ((ViewHolder) LocalReader.read(locals, viewKey)).view;
                    while (current != null) {
                        Object owner = null;
                        owner = current.getTag(R.id.view_tree_view_model_store_owner);
                        if (owner != null) {
                            return owner;
                        }
                        ViewParent viewParent = ViewTree.parentOf(current);
                        if (!(viewParent instanceof View))
                            current = null;
                        else
                            current = (View)viewParent;
                    }
                    return null;
                }
                case 22: {
                    SqliteDatabase lv = (SqliteDatabase)o;
                    lv.getClass();
                    String sql = "\n        SELECT c.*, COUNT(crossRef.mediaId) AS count\n        FROM concept c\n        LEFT JOIN concept_crossref crossRef ON c.id = crossRef.conceptId\n        GROUP BY c.id\n        ORDER BY c.isPinned DESC\n    ";
                    SqliteStatement nv = lv.prepare(sql);
                    try {
                        int cursorSlot = CursorUtil.columnIndex(nv, "");
                        int cursorSlot2 = CursorUtil.columnIndex(nv, "description");
                        int cursorSlot3 = CursorUtil.columnIndex(nv, "isPinned");
                        int cursorSlot4 = CursorUtil.columnIndex(nv, "updatedAt");
                        int cursorSlot5 = CursorUtil.columnIndex(nv, "count");
                        ArrayList<Object> objList = new ArrayList<>();
                        while (nv.step()) {
                            int conceptCount = (int)nv.getLong(cursorSlot5);
                            long conceptId = nv.getLong(cursorSlot);
                            String conceptName = nv.getText(cursorSlot2);
                            boolean isPinned = (int)nv.getLong(cursorSlot3) != 0;
                            long updatedAt = nv.getLong(cursorSlot4);
                            Concept conceptMeta = new Concept(conceptId, conceptName, isPinned, updatedAt);
                            RecordEntry conceptWithCount = new RecordEntry(conceptMeta, conceptCount);
                            objList.add(conceptWithCount);
                        }
                        return objList;
                    } finally {
                        nv.close();
                    }
                }
                case 23: {
                    ValueBox box = (ValueBox)o;
                    box.getClass();
                    return box.value;
                }
                case 24: {
                    ContextElement element = (ContextElement)o;
                    return element instanceof KeyedElement ? (KeyedElement) element : null;
                }
                case 25: {
                    Map.Entry entry = (Map.Entry)o;
                    entry.getClass();
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    StringBuilder builder = new StringBuilder().append(key).append(" : ");
                    if (value instanceof Object[])
                        value = Arrays.toString((Object[])value);
                    return builder.append(value).toString();
                }
                case 26: {
                    DataScope l = (DataScope)o;
                    return a;
                }
                case 27: {
                    DataScope l = (DataScope)o;
                    PropertyRef property = ScopeProperties.properties[5];
                    ScopeKey k = ScopeKeys.flag;
                    Boolean value = Boolean.TRUE;
                    l.a(k, value);
                    return a;
                }
                case 28: {
                    DataScope scope = (DataScope)o;
                    PropertyRef property = ScopeProperties.properties[5];
                    ScopeKey k = ScopeKeys.flag;
                    Boolean value = Boolean.TRUE;
                    scope.a(k, value);
                    return a;
                }
                default: {
                    Integer integer = (Integer)o;
                    integer.intValue();
                    return integer;
                }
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
