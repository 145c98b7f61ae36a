/*
 * The meaning of the four Object fields depends on which method runs. processBatch treats them as
 * hit target, result collector, result producer and accumulator. render treats them as click
 * target, text source, clear action and placeholder state. dispose treats them as a WeakReference,
 * context handler, memory callbacks and Context. disposed is a busy guard in processBatch, the
 * enabled flag in render and a done flag in dispose. An instance must therefore be filled to match
 * the method it will serve.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class RenderableHandler implements Renderable
{
    public boolean disposed;

    public Object target;
    public Object handler;
    public Object listener;
    public Object context;

    public RenderableHandler(Object target, boolean disposed, Object handler, Object listener, Object context)
    {
        this.target   = target;
        this.disposed = disposed;
        this.handler  = handler;
        this.listener = listener;
        this.context  = context;
    }

    public final int processBatch(EmbeddingStore entry, ProcessOptions options, boolean forceCompute)
    {
        ResultCollector resultCollector = (ResultCollector) handler;
        Accumulator accumulator = (Accumulator) context;

        // If the flag is already set, as in a nested call, nothing runs and all three result bits
        // are 0.
        if (disposed) return 0;

        boolean refined             = false;
        boolean readyToEmit         = false;
        boolean anyPunctuationMarks = false;
        try {
            // Set for the duration of the work and cleared on both the normal and the exceptional
            // exit.
            disposed = true;
            ProcessResult result = ((ResultProducer) listener).process(entry, options);
            ItemList items = (ItemList) result.items;

            // true only when no candidate is pending or stale
            boolean bufferBoundary = true;
            int i = 0;
            int n = items.size();
            while (i < n) {
                Candidate candidate = (Candidate) items.get(i);
                if (candidate.isPending || candidate.isStale) {
                    bufferBoundary = false;
                    break;
                }
                i++;
            }
            n = items.size();
            for (i = 0; i < n; i++) {
                Candidate candidate = (Candidate) items.get(i);
                // When no candidate is pending or stale every candidate is written; otherwise only
                // matching candidates are.
                if (bufferBoundary || Hits.isMatch(candidate)) {
                    ((HitTarget) target).write(candidate.key, accumulator, candidate.value, true);
                    // A write that leaves output in the buffer hands that output to the collector
                    // with the candidate's item and match flag. The buffer is then cleared so the
                    // next candidate starts empty.
                    if (!accumulator.buffer.isEmpty()) {
                        resultCollector.add(candidate.item, accumulator, Hits.isMatch(candidate));
                        accumulator.clear();
                    }
                }
            }

            refined = resultCollector.step(result, forceCompute);
            // Only an incomplete result is checked. The first active candidate with a nonzero
            // score sets readyToEmit.
            if (!result.complete) {
                n = items.size();
                for (i = 0; i < n; i++) {
                    Candidate candidate = (Candidate) items.get(i);
                    if (!Scores.isEqual(Hits.score(candidate, true), 0L) && candidate.isActive()) {
                        readyToEmit = true;
                        break;
                    }
                }
            }

            // The labeled break skips the false assignment, so the block sets the flag to whether
            // any candidate is active.
            counter:
            {
                n = items.size();
                for (i = 0; i < n; i++) {
                    Candidate candidate = (Candidate) items.get(i);
                    if (candidate.isActive()) {
                        anyPunctuationMarks = true;
                        break counter;
                    }
                }
                anyPunctuationMarks = false;
            }
        } catch (Throwable throwable) {
            // The flag is cleared before rethrowing so later calls are not blocked.
            disposed = false;
            throw throwable;
        }
        disposed = false;

        // the three flags packed into one int
        int bits = 0;
        // With refined true, readyToEmit false and an active candidate, bits is 1 | 4 = 5.
        bits |= (refined              ? 1 : 0) << 0;
        bits |= (readyToEmit          ? 1 : 0) << 1;
        bits |= (anyPunctuationMarks  ? 1 : 0) << 2;

        return bits;
    }

    @Override
    public final void render(ComposableLambda content, Composer $composer, int $changed)
    {
        int $dirty;
        $composer.startRestartGroup(-703824671);
        $dirty = $changed;
        // Bit value 32 marks this as changed and 16 as unchanged, and both are ORed into the
        // caller's bits.
        if ($composer.changed(this))  $dirty |= 0b00_0000_0000_0010_0000;
        else                          $dirty |= 0b00_0000_0000_0001_0000;

        // With $changed 0 and an unchanged instance, $dirty is 0b10000. Masked with 0b10011 it
        // gives 0b10000, which differs from 0b10010, so the second argument is true.
        if (!$composer.shouldExecute($dirty & 1, ($dirty & 0b1_0011) != 0b1_0010))
        {
            $composer.skipToGroupEnd();
        } else
        {
            // The fields are read here under their render roles. The disposed flag becomes enabled
            // for both buttons.
            VerticalAlignment              verticalAlignment = Alignments.verticalCenter;
            Border                         border   = new Border(2.0F, new IllegalStateReporter(6));
            Modifier                       modifier = BoxDefaults.heightIn(Modifiers.paddingSymmetric(BoxDefaults.fillMaxWidth, 8.0F, 0.0F, 2), 56.0F, 0.0F, 2);
            ActionTarget                   clickTarget = (ActionTarget) target;
            boolean                        enabled  = disposed;
            TextSource                     textSource = (TextSource) handler;
            Action                         onClear  = (Action) listener;
            StateValue placeholder                  = (MutableStateValue) context;

            // Outer row: a 2-unit border spacing with children centered vertically.
            RowMeasurePolicy        rowPolicy       = BoxMeasure.measure(border, verticalAlignment, $composer, 54);
            int                     keyHash         = Long.hashCode($composer.compoundKeyHash);
            AbstractCompositionContext locals       = $composer.currentCompositionLocalScope();
            Modifier materialized = ModifierUtil.materialize($composer, modifier);

            UiNode.companion.getClass();
            NodeFactory factory = ComposeUtils.factory;
            // Every node below follows the same order: create when inserting, else reuse, then
            // apply policy, locals, key hash, modifier updater and materialized modifier.
            $composer.startReusableNode();
            if ($composer.inserting) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            NodeSetter setPolicy       = ComposeUtils.setMeasurePolicy;
            Updater.set(setPolicy, $composer, rowPolicy);
            NodeSetter setLocals       = ComposeUtils.setDensity;
            Updater.set(setLocals, $composer, locals);
            Integer boxed              = Integer.valueOf(keyHash);
            NodeSetter setKeyHash      = ComposeUtils.setId;
            Updater.set(setKeyHash, $composer, boxed);
            NodeUpdater updater        = ComposeUtils.setModifier;
            Updater.setModifier($composer, updater);
            NodeSetter setMaterialized = ComposeUtils.setLayoutDirection;
            Updater.set(setMaterialized, $composer, materialized);

            Modifier buttonModifier = Modifiers.padding(new ScopeModifier(), 0.0F, 4.0F, 0.0F, 0.0F, 13);
            boolean targetChanged   = $composer.changedInstance(clickTarget);
            Object onClick          = $composer.rememberedValue();
            EmptyMarker empty       = ComposerDefaults.EMPTY;
            // The click lambda is rebuilt only when the click target instance changes or nothing
            // is remembered yet. Otherwise recompositions reuse the stored one.
            if (targetChanged || (onClick == empty)) {
                onClick             = new SingleArgLambda(clickTarget, 1);
                $composer.updateRememberedValue(onClick);
            }
            Modifiers.draw((Action) onClick, buttonModifier, enabled, null, null, LambdaFactory.composableLambda(-212659869, new ContentLambda(enabled), $composer), $composer, 1572864, 56);

            BoxAlignment boxAlignment   = Alignments.contentAlignment;
            // Middle box with a weight-style modifier and horizontal padding. It holds the
            // caller's content and the placeholder.
            Modifier weightedModifier   = Modifiers.paddingSymmetric(new ScaleModifier(1.0F, true), 0.0F, 16.0F, 1);
            BoxMeasurePolicy        boxPolicy       = Column.measure(boxAlignment, false);
            int keyHash2                            = Long.hashCode($composer.compoundKeyHash);
            locals                                  = $composer.currentCompositionLocalScope();
            modifier                                = ModifierUtil.materialize($composer, weightedModifier);


            $composer.startReusableNode();
            if ($composer.inserting)
                $composer.createNode(factory);
            else
                $composer.useNode();

            Updater.set(setPolicy, $composer, boxPolicy);
            Updater.set(setLocals, $composer, locals);
            SharedUtils.setCompositeKeyHash(keyHash2, $composer, setKeyHash, $composer, updater);
            Updater.set(setMaterialized, $composer, modifier);

            content.invoke($composer, 6);

            String text = textSource.snapshot().text;
            // The placeholder appears only for empty text. Each branch opens its own keyed group,
            // even when empty, so the two layouts stay distinct.
            if (text.length() == 0) {
                $composer.startReplaceableGroup(-1274747952);
                Text.draw((String) placeholder.getValue(), null, null, null, $composer, 24576);
                $composer.endReplaceableGroup(false);
            } else {
                $composer.startReplaceableGroup(-1274279945);
                $composer.endReplaceableGroup(false);
            }
            // Closes the middle box node.
            $composer.endReplaceableGroup(true);

            // This blank test differs from the empty test above. Text "  " shows neither the
            // placeholder nor the clear button.
            boolean blank = StringTrim.isBlank(textSource.snapshot().text);

            if (!blank) {
                $composer.startReplaceableGroup(-1380706443);
                Modifier      clearModifier = Modifiers.padding(new ScopeModifier(), 0.0F, 4.0F, 0.0F, 0.0F, 13);
                boolean sourceChanged = $composer.changed(textSource);
                boolean inputsChanged = sourceChanged | $composer.changed(onClear);
                Object onClearAction = $composer.rememberedValue();
                // The clear lambda is kept until the text source or the clear action changes.
                if (inputsChanged || (onClearAction == empty)) {
                    onClearAction = new TwoArgLambda(textSource, onClear, 7);
                    $composer.updateRememberedValue(onClearAction);
                }
                Modifiers.draw((Action) onClearAction, clearModifier, enabled, null, null, ComposableContents.trailingContent, $composer, 1572864, 56);
                $composer.endReplaceableGroup(false);
            } else {
                $composer.startReplaceableGroup(-1379600611);
                $composer.endReplaceableGroup(false);
            }
            // Trailing box with the same padding as the first button. It only holds an empty
            // group.
            Modifier      modifier1     = Modifiers.padding(new ScopeModifier(), 0.0F, 4.0F, 0.0F, 0.0F, 13);
            BoxAlignment  alignment2    = Alignments.defaultAlignment;
            BoxMeasurePolicy measurePolicy = Column.measure(alignment2, false);
            int            keyHash3      = Long.hashCode($composer.compoundKeyHash);
            AbstractCompositionContext compositionContext = $composer.currentCompositionLocalScope();
            Modifier       materialized3  = ModifierUtil.materialize($composer, modifier1);
            $composer.startReusableNode();

            if ($composer.inserting) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }

            Updater.set(setPolicy, $composer, measurePolicy);
            Updater.set(setLocals, $composer, compositionContext);
            SharedUtils.setCompositeKeyHash(keyHash3, $composer, setKeyHash, $composer, updater);
            Updater.set(setMaterialized, $composer, materialized3);

            $composer.startReplaceableGroup(2035742135);
            $composer.endReplaceableGroup(false);

            // Closes the trailing box and then the outer row.
            $composer.endReplaceableGroup(true);
            $composer.endReplaceableGroup(true);
        }

        ScopeUpdate scopeUpdate = $composer.endRestartGroup();
        // A non-null update means a restart is needed, and it gets a block that re-invokes render
        // with the same content and $changed.
        if (scopeUpdate != null) {
            scopeUpdate.block = new RestartBlock(
                    this, content, $changed, 22);
        }
    }

    /**
     * Synchronized and idempotent: a second call returns at once.
     */
    public synchronized void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;

        Context appContext = (Context) context;
        // The handler and memory callbacks are unregistered only when a context is present. The
        // weak target is cleared in either case.
        if (appContext != null) {
            ContextHandler handler = (ContextHandler) this.handler;
            handler.unregister(appContext);
            appContext.unregisterComponentCallbacks((MemoryCallbacks) listener);
        }
        ((WeakReference) target).clear();
    }

    /**
     * Leaves every field null and disposed false.
     */
    public RenderableHandler() {}
}
