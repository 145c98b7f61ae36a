/*
 * Bundles the three collaborators given to the constructor with an initially empty HashMap of
 * pending work, plus a log tag built once from the class name.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker {
   public static final String TAG = WorkLog.tag("DelayedWorkTracker");
   public final WorkScheduler scheduler;
   public final CoroutineScopeHolder2 clock;
   public final DelayedRunner executor;
   public final HashMap pendingWork;

   public DelayedWorkTracker(WorkScheduler scheduler, CoroutineScopeHolder2 clock, DelayedRunner executor) {
      this.scheduler = scheduler;
      this.clock = clock;
      this.executor = executor;
      this.pendingWork = new HashMap<>();
   }
}
