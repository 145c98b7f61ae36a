/*
 * Lends out slots from a growable array under the pool's own lock. acquire scans in a circle from
 * nextIndex, creating slots on demand, until a slot's tryAllocate accepts this pool. release frees
 * a slot and resumes any waiters it returns. A counter flow, created lazily by getCounter,
 * receives +1 and -1 after each change. Counter updates and waiter resumes happen outside the
 * lock.
 */
package unnamed;

import java.util.Arrays;

public abstract class ObjectPool
{
    public PoolSlot[] slots = (PoolSlot[])null;
    public int allocatedCount = 0;
    public int nextIndex = 0;
    public CounterFlow counter = null;

    public abstract PoolSlot createSlot();

    public abstract PoolSlot[] createSlotArray();

    public final PoolSlot acquire()
    {
        PoolSlot obj;
        CounterFlow cs;
        synchronized (this)
        {
            PoolSlot[] array = this.slots;
            if (array == null)
            {
                array   = this.createSlotArray();
                this.slots   = (PoolSlot[])array;
            }
            else if (allocatedCount >= array.length)
            {
                // When the count reaches capacity the array doubles: 4 slots with 4 allocated
                // become 8, and the new null entries are filled in by the loop below.
                Object[] temp = Arrays.copyOf(array, array.length * 2);
                array       = (PoolSlot[])temp;
                this.slots   = (PoolSlot[])temp;
            }
            int n = this.nextIndex;
            // The scan wraps to index 0 at the end. nextIndex is left one past the slot taken, so
            // the next search starts after it.
            do
            {
                obj = array[n];
                if (obj == null)
                {
                    obj = this.createSlot();
                    array[n]     = obj;
                }
                if (++n >= array.length)
                    n = 0;
            } while (!obj.tryAllocate(this));
            this.nextIndex       = n;
            this.allocatedCount++;
            cs  = this.counter;
        }
        // Runs after the lock is released so collectors are never called while the pool is locked.
        if (cs != null)
            cs.update(1);
        return obj;
    }

    public final void release(PoolSlot obj)
    {
        CounterFlow cs;
        Continuation2[] waiters;
        synchronized (this)
        {
            this.allocatedCount += -1;
            cs = this.counter;
            // When the last slot is returned, the scan restarts from the front.
            if (allocatedCount == 0)
                this.nextIndex = 0;
            obj.getClass();
            waiters = obj.free(this);
        }
        // Waiters are resumed outside the lock; null entries are skipped.
        for (Continuation2 zm : waiters)
        {
            if (zm != null)
                zm.resume(Unit.INSTANCE);
        }
        if (cs != null)
            cs.update(-1);
    }

    public final CounterFlow getCounter()
    {
        synchronized (this)
        {
            CounterFlow u = counter;
            if (u == null)
            {
                int i = this.allocatedCount;
                BufferOverflow overflow = BufferOverflow.DROP_OLDEST;
                u           = new CounterFlow(1, Integer.MAX_VALUE, overflow);
                // Seeded with the current count so the first value seen matches the pool's state
                // when the flow was created.
                u.tryEmit(i);
                counter     = u;
            }
            return u;
        }
    }
}
