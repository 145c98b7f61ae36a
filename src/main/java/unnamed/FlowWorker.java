/*
 * Node that keeps two animated values and a cached draw node, and starts coroutine tasks when
 * attached. The constructor builds sharedFlow and delegates drawing to a CachedDrawNode; onStart
 * launches one FlowWorkerTask and lazily builds the color animation stateFlow; launchCollectors
 * launches two more task variants. collectFlow clears started and collects the repository's event
 * flow, passing the suspension marker through.
 */
package unnamed;

import java.util.ArrayList;

public final class FlowWorker extends DelegateNode implements LocalConsumer {
   public boolean started;
   public TaskHandle job;
   public AnimatedValue stateFlow;
   public boolean isEnabled;
   public EventSource repository;
   public float startScale;
   public float endScale;
   public IndicatorColors timeProvider;
   public StyleSpec dispatcher;
   public final AnimatedValue sharedFlow;
   public final CachedDrawNode scope;

   public FlowWorker(boolean active, EventSource repository, IndicatorColors timeProvider, StyleSpec dispatcher) {
      this.isEnabled = active;
      this.repository = repository;
      this.startScale = 2.0F;
      this.endScale = 1.0F;
      this.timeProvider = timeProvider;
      this.dispatcher = dispatcher;

      // started is still false while the constructor runs, so the initial scale is always 1.0
      // here.
      float initialScale = !this.started || !active ? 1.0F : 2.0F;
      FloatValue initialValue = new FloatValue(initialScale);
      ValueConverter converter = Converters.FLOAT;
      this.sharedFlow = new AnimatedValue(initialValue, converter, null, 12);
      NodeLambda callback = new NodeLambda(20, this);
      DrawCache buffer = new DrawCache();
      CachedDrawNode drawNode = new CachedDrawNode(buffer, callback);
      // The draw node is delegated to and also kept in scope so this node can reach it later.
      delegate(drawNode);
      scope = drawNode;
   }

   /**
    * Returns COROUTINE_SUSPENDED unchanged so the caller suspends; otherwise collection finished
    * and UnitValue is returned.
    */
   public static final Object collectFlow(FlowWorker worker, SuspendCallback completion) {
      // started is cleared before collection begins, so the color lookup in onStart sees false
      // until something sets it again.
      worker.started = false;
      ArrayList buffer = new ArrayList<>();
      Object result = worker.repository.events().collect(new CollectorLambda(buffer, worker, 5), completion);
      if (result == CoroutineMarker.COROUTINE_SUSPENDED) {
         return result;
      }
      return UnitValue.INSTANCE;
   }

   @Override
   public final boolean shouldRetain() {
      return false;
   }

   @Override
   public final void onStart() {
      // The handle of task variant 2 is kept in job; the handles from launchCollectors are not
      // kept.
      this.job = CoroutineLauncher.launch(this.coroutineScope(), null, null, new FlowWorkerTask(this, null, 2), 3);
      // The color animation is built only once per instance; later onStart calls reuse it.
      if (this.stateFlow == null) {
         IndicatorColors colors = this.timeProvider;
         // An explicit timeProvider wins; otherwise default colors are read from the palette and
         // style locals of this node.
         long color = (colors == null
                 ? IndicatorDefaults.colors((ColorPalette) NodeLocals.read(this, ColorLocals.PALETTE), (StyleValues) NodeLocals.read(this, StyleLocals.VALUES))
                 : colors).color(this.isEnabled, false, this.started);
         PackedColor packedColor = new PackedColor(color);
         ColorSpaceRef colorSpace = PackedColor.colorSpace(color);
         ColorLambdas toVector = ColorLambdas.TO_VECTOR;
         IndexedLambda fromVector = new IndexedLambda(9, colorSpace);
         // The converter maps packed colors to vectors and back in the color's own color space.
         ValueConverter converter = new ValueConverter(toVector, fromVector);
         this.stateFlow = new AnimatedValue(packedColor, converter, null, 12);
      }
   }

   public final void launchCollectors() {
      CoroutineLauncher.launch(this.coroutineScope(), null, null, new FlowWorkerTask(this, null, 0), 3);
      CoroutineLauncher.launch(this.coroutineScope(), null, null, new FlowWorkerTask(this, null, 1), 3);
   }
}
