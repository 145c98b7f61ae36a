/*
 * Exposes the NodeSetters functions through static getters under the names FilterScreen calls.
 * When a layout node is built, the constructor creates the ComposeUiNode, and each setter is
 * handed to Updater.set, which applies the measure policy, composition locals, composite key hash
 * and modifier when the value is new or changed.
 */
package unnamed;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** NodeSetters under the names FilterScreen calls. */
public final class ComposeNodeOps {
    public static Function0<ComposeUiNode> constructor() { return NodeSetters.CONSTRUCTOR; }
    public static Function2<ComposeUiNode, MeasurePolicy, Unit> setMeasurePolicy() { return NodeSetters.SET_MEASURE_POLICY; }
    public static Function2<ComposeUiNode, CompositionLocalMap, Unit> setCompositionLocals() { return NodeSetters.SET_LOCAL_MAP; }
    /**
     * The key hash arrives boxed as an Integer, the form a Java Function2 carries.
     */
    public static Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash() { return NodeSetters.SET_KEY_HASH; }
    public static Function2<ComposeUiNode, Modifier, Unit> setModifier() { return NodeSetters.SET_MODIFIER; }

    private ComposeNodeOps() {
    }
}
