/*
 * Binds a coroutine scope to a lifecycle. The scope is cancelled at construction if the lifecycle
 * is already destroyed, or on a later state change once the state compares at or below DESTROYED,
 * which also removes this observer.
 */
package unnamed;

public final class LifecycleObserver implements LifecycleListener, CoroutineScope {

  public final LifecycleRegistry lifecycle;
  public final ScopeContext scope;

  public LifecycleObserver(LifecycleRegistry lifecycle, ScopeContext scope) {
    scope.getClass();
    this.lifecycle = lifecycle;
    this.scope = scope;

    // a scope tied to an already destroyed lifecycle is cancelled right away
    if (lifecycle.state == LifecycleState.DESTROYED) {
      Jobs.cancel(scope, null);
    }
  }

  @Override
  public final ScopeContext getContext() {
    return scope;
  }

  @Override
  public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
    // compareTo(...) <= 0 also catches any state ordered before DESTROYED, not only DESTROYED
    // itself.
    if (lifecycle.state.compareTo(LifecycleState.DESTROYED) <= 0) {
      lifecycle.removeObserver(this);
      Jobs.cancel(this.scope, null);
    }
  }
}
