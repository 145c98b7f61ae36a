/*
 * Forwards events reported against a child's window index and period id to listeners in the
 * parent's terms. Each callback first runs resolveEventWindow, and only when that returns a pair
 * does it build an event object (cq2, dq2, ee or bq2) from this, the pair and its own arguments
 * and hand it to d on the vi4 in listenerHolder.j. Events for periods not listed in windowHolder.c
 * are dropped without notice.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

public final class EventForwarder implements yp2, b41 {

    public final hq2 listenerHolder;

    public final gq2 windowHolder;

    public EventForwarder(hq2 listenerHolder, gq2 windowHolder) {
        this.listenerHolder = listenerHolder;
        this.windowHolder = windowHolder;
    }

    // Maps a child period id and index into the parent's; null when the period is not held here.
    public final Pair resolveEventWindow(int periodIndex, sp2 mediaPeriodId) {
        // Stays null for a non-null id whose d matches no entry in windowHolder.c, which makes the
        // method return null.
        sp2 resolved = null;
        if (mediaPeriodId != null) {
            gq2 window = this.windowHolder;
            int i = 0;
            while (true) {
                if (i < window.c.size()) {
                    // Only d is compared; the first entry with an equal d wins and the loop stops
                    // there.
                    if (((sp2) window.c.get(i)).d == mediaPeriodId.d) {
                        Object periodUid = mediaPeriodId.a;
                        Object holderUid = window.b;
                        int staticValue = nh3.k;
                        // The new id comes from mediaPeriodId.a, given a Pair of windowHolder.b
                        // and the child's uid a.
                        resolved = mediaPeriodId.a(Pair.create(holderUid, periodUid));
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (resolved == null) {
                return null;
            }
        }
        // A null id skips the search and yields a pair with a null second element; the index is
        // shifted by windowHolder.d, so index 2 with d 5 becomes 7.
        return Pair.create(Integer.valueOf(periodIndex + this.windowHolder.d), resolved);
    }

    @Override
    public final void E(int windowIndex, sp2 periodId, pg2 loadInfo, jo2 loadData, int count) {
        Pair resolvedPair = resolveEventWindow(windowIndex, periodId);
        if (resolvedPair != null) {
            hq2 holder = this.listenerHolder;
            ((vi4) holder.j).d(new cq2(this, resolvedPair, loadInfo, loadData, count));
        }
    }

    @Override
    public final void A(int windowIndex, sp2 periodId, pg2 loadInfo, jo2 loadData, IOException error, boolean canceled) {
        Pair resolvedPair = resolveEventWindow(windowIndex, periodId);
        if (resolvedPair != null) {
            hq2 holder = this.listenerHolder;
            ((vi4) holder.j).d(new dq2(this, resolvedPair, loadInfo, loadData, error, canceled));
        }
    }

    @Override
    public final void g(int windowIndex, sp2 periodId, jo2 loadData) {
        Pair resolvedPair = resolveEventWindow(windowIndex, periodId);
        if (resolvedPair != null) {
            hq2 holder = this.listenerHolder;
            ((vi4) holder.j).d(new ee(this, resolvedPair, loadData, 5));
        }
    }

    /**
     * Follows the same path as r; the two differ only in the last bq2 argument, 1 here and 0
     * there.
     */
    @Override
    public final void x(int windowIndex, sp2 periodId, pg2 loadInfo, jo2 loadData) {
        Pair resolvedPair = resolveEventWindow(windowIndex, periodId);
        if (resolvedPair != null) {
            hq2 holder = this.listenerHolder;
            ((vi4) holder.j).d(new bq2(this, resolvedPair, loadInfo, loadData, 1));
        }
    }

    @Override
    public final void r(int windowIndex, sp2 periodId, pg2 loadInfo, jo2 loadData) {
        Pair resolvedPair = resolveEventWindow(windowIndex, periodId);
        if (resolvedPair != null) {
            hq2 holder = this.listenerHolder;
            ((vi4) holder.j).d(new bq2(this, resolvedPair, loadInfo, loadData, 0));
        }
    }
}
