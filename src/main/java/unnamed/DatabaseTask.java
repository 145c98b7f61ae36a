/*
 * Bundles many small one-argument functions into one class and picks one by the integer kind fixed
 * at construction. execute casts its argument to the type that kind expects, does that kind's work
 * and returns the result, or Unit for kinds that only cause effects. The work includes unwrapping
 * a Context, choosing a TV or mobile style, deleting cluster metadata, walking a view tree for a
 * tagged owner, and formatting a map entry. Any Throwable raised inside, checked or not, leaves
 * execute unchanged through sneakyThrow.
 */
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
    /**
     * Selects the branch in execute. It is final, so one instance always runs the same function.
     */
    public final int kind;

    public DatabaseTask(int kind) {
        this.kind = kind;
    }

    /**
     * Behaves like the one-argument constructor; the second argument is not stored.
     */
    public DatabaseTask(int kind, Object none) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings({"unchecked","checked"})
    public final Object execute(Object o) {
        // Every branch runs inside this try, so a ClassCastException from a mismatched argument
        // also leaves through sneakyThrow.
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
                    // getClass() raises NullPointerException on a null argument before the
                    // instanceof test can quietly return null.
                    a1.getClass();
                    Context base = null;
                    // Only a ContextWrapper is unwrapped, and only by one level; any other Context
                    // yields null.
                    if (a1 instanceof ContextWrapper)
                        base = ((ContextWrapper)a1).getBaseContext();
                    return base;
                }
                case 2: {
                    LayoutElement a1 = (LayoutElement)o;
                    // A null element fails instanceof, so null returns true.
                    return !((LayoutElement) a1 instanceof NodeFlag);
                }
                case 3: {
                    Payload a1 = (Payload)o;
                    return a1;
                }
                case 4: {
                    NodeMeasurer measurer = (NodeMeasurer)o;
                    // The shift keeps the upper 32 bits of the packed long: a packed value of
                    // 0x0000_0064_0000_0032 gives 100 for the first line. The second line is
                    // always set to 0.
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
                    // Reads the Context held in the composition locals. If the platform reports
                    // the leanback feature, the TV default is returned; otherwise the mobile
                    // default is returned.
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
                    // Cases 9 and 11 do the same thing: set the scope property to 0.
                    ScopeProperties.set(l, 0);
                    return a;
                }
                case 10: {
                    TraversableNode node = (TraversableNode)o;
                    node.getClass();
                    // Assumes the node is a ScrollableNode; any other type throws
                    // ClassCastException. After the node is disabled and invalidated, false is
                    // returned.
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
                case 16: {
                    ItemResult a1 = (ItemResult)o;
                    a1.getClass();
                    // Returns a new empty set each time. The argument only gets a null check.
                    return new HashSet();
                }
                case 19: {
                    SqliteDatabase lv = (SqliteDatabase)o;
                    lv.getClass();
                    String sql = "DELETE FROM cluster_metadata";
                    // The statement deletes every row of cluster_metadata. The finally block
                    // closes it even when step throws.
                    SqliteStatement nv = lv.prepare(sql);
                    try {
                        nv.step();
                        return a;
                    } finally {
                        nv.close();
                    }
                }
                case 21: {
                    AbstractCompositionContext locals = (AbstractCompositionContext)o;
                    ViewLocalKey viewKey = ViewLocals.localView;
                    locals.getClass();
                    View current = ((ViewHolder) LocalReader.read(locals, viewKey)).view;
                    // Climbs from the local view toward the root and returns the first non-null
                    // owner tag. It returns null once a parent is not a View, which happens at the
                    // top of the hierarchy.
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
                case 23: {
                    ValueBox box = (ValueBox)o;
                    box.getClass();
                    return box.value;
                }
                case 24: {
                    ContextElement element = (ContextElement)o;
                    // Narrows to KeyedElement, or returns null for any other element.
                    return element instanceof KeyedElement ? (KeyedElement) element : null;
                }
                case 25: {
                    Map.Entry entry = (Map.Entry)o;
                    entry.getClass();
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    // Produces "key : value". An Object[] value is expanded, so key "a" with
                    // {"x","y"} gives "a : [x, y]", and a null value prints as "null". A key that
                    // is not a String throws ClassCastException.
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
                    // Cases 27 and 28 are identical: they pass the flag key and TRUE to the
                    // scope's a.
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
                    // Any kind without its own case lands here and returns its argument, which
                    // must be an Integer.
                    Integer integer = (Integer)o;
                    integer.intValue();
                    return integer;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw never runs; it only lets execute end every
            // path in a throw.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check happens and the original throwable
        // leaves unchanged.
        throw (T) thrown;
    }
}
