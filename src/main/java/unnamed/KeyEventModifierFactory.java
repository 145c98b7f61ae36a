/*
 * Builds, inside a composition, the modifier that passes hardware key events for a text field to a
 * KeyInputHandler. invoke opens a replaceable group and remembers one PreparedSelection and one
 * KeyCombiner across recompositions. It then creates a fresh handler from the captured field state
 * plus those two objects, and remembers a bound reference to the handler's process method. Finally
 * it wraps that reference with CommonUtils.keyEventModifier. The three rememberedValue reads must
 * stay in this order, because the composer hands back remembered slots by position.
 */
package unnamed;

public final class KeyEventModifierFactory implements Function3 {

    public final InputState state;
    public final SelectionController selectionController;
    public final FieldValue value;
    public final boolean editable;
    public final boolean singleLine;
    public final OffsetMapping offsetMapping;
    public final UndoManager undoManager;
    public final SqlQuery onValueChange;
    public final int imeAction;

    public KeyEventModifierFactory(InputState state, SelectionController selectionController, FieldValue value, boolean editable, boolean singleLine, OffsetMapping offsetMapping, UndoManager undoManager, SqlQuery onValueChange, int imeAction) {
        this.state = state;
        this.selectionController = selectionController;
        this.value = value;
        this.editable = editable;
        this.singleLine = singleLine;
        this.offsetMapping = offsetMapping;
        this.undoManager = undoManager;
        this.onValueChange = onValueChange;
        this.imeAction = imeAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        ((Integer) obj3).getClass();
        composer.startReplaceableGroup(851809892);
        Object selectionValue = composer.rememberedValue();
        Sentinel empty = ComposerSentinels.EMPTY;
        // EMPTY marks a slot that was never written, so the selection object is created on first
        // composition and reused afterwards.
        if (selectionValue == empty) {
            selectionValue = new PreparedSelection();
            composer.updateRememberedValue(selectionValue);
        }
        PreparedSelection preparedSelection = (PreparedSelection) selectionValue;
        Object combinerValue = composer.rememberedValue();
        if (combinerValue == empty) {
            combinerValue = new KeyCombiner();
            composer.updateRememberedValue(combinerValue);
        }
        KeyCombiner keyCombiner = (KeyCombiner) combinerValue;
        KeyInputHandler handler = new KeyInputHandler(this.state, this.selectionController, this.value, this.editable, this.singleLine, preparedSelection, this.offsetMapping, this.undoManager, keyCombiner, this.onValueChange, this.imeAction);
        // A new handler is built on every call, so the process reference is replaced whenever
        // changedInstance reports that it differs from the stored one. This keeps the modifier
        // bound to the current field state.
        boolean changed = composer.changedInstance(handler);
        Object processReference = composer.rememberedValue();
        if (changed || processReference == empty) {
            BoundMethodRef reference = new BoundMethodRef(1, handler, KeyInputHandler.class, "process", "process-ZmokQxo(Landroid/view/KeyEvent;)Z", 0, 0, 12);
            composer.updateRememberedValue(reference);
            processReference = reference;
        }
        Modifier keyModifier = CommonUtils.keyEventModifier((SqlQuery) (CallableReference) processReference);
        composer.endReplaceableGroup(false);
        return keyModifier;
    }
}
