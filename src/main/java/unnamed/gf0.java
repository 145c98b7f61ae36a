package unnamed;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** NodeSetters under the names ListItemsContent calls. */
public final class gf0 {
    public static final Function0<ComposeUiNode> b = NodeSetters.CONSTRUCTOR;
    public static final Function2<ComposeUiNode, Modifier, Unit> d = NodeSetters.SET_MODIFIER;
    public static final Function2<ComposeUiNode, CompositionLocalMap, Unit> e = NodeSetters.SET_LOCAL_MAP;
    public static final Function2<ComposeUiNode, MeasurePolicy, Unit> f = NodeSetters.SET_MEASURE_POLICY;
    public static final Function2<ComposeUiNode, Integer, Unit> g = NodeSetters.SET_KEY_HASH;

    private gf0() {
    }
}
