/*
 * Creates a deferred through vs0.c() the first time collect runs and keeps it in a field. On that
 * first call it also calls b1() on an attached continuation node whose v flag is set. The caller's
 * completion is then passed to the deferred's v method.
 */
package unnamed;

public final class DeferredCollector extends hu2 {
    public tc0 deferred;
    public po continuation;

    @Override
    public final cu2 a() {
        return new po(this);
    }

    @Override
    public final void b(cu2 updated) {
        po node = (po) updated;
    }

    @Override
    public boolean equals(Object o) {
        return o == this;
    }

    @Override
    public int hashCode() {
        return 234;
    }

    public final Object collect(an0 completion) {
        tc0 deferred = this.deferred;
        // Only a call that finds the field null creates the deferred, so later calls reuse the
        // same one.
        if (deferred == null) {
            deferred = vs0.c();
            this.deferred = deferred;
            po node = this.continuation;
            // Notify an attached node that the deferred now exists.
            if (node != null && node.v) {
                node.b1();
            }
        }
        Object result = deferred.v(completion);
        // The suspension marker is passed back unchanged; any other result is replaced by e05.a.
        return result == ho0.COROUTINE_SUSPENDED ? result : e05.a;
    }
}
