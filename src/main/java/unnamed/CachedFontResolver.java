/*
 * Resolves fonts through a shared key-based cache. resolve adjusts the requested weight by the
 * options' offset and builds an oy4 key, then loadCached returns a cached py4 whose j flag is set
 * or loads one through a FontLoadTask. The lock on cache.j is held only for lookups and inserts,
 * never across the load, so two threads can load the same key at once.
 */
package unnamed;

public final class CachedFontResolver implements oj1 {
    public final uj1 fontLoader;
    public final fr3 fontProvider;
    public final hb options;
    public final rw3 memoryCache;
    public final s71 downloadQueue;

    public CachedFontResolver(final fr3 fontProvider, final hb options) {
        final rw3 cache = rj1.a;
        final uj1 fontLoader = new uj1();
        final tj1 baseContext = uj1.a;
        final kp1 dispatcher = d01.a;
        o12.e(hm.l0(baseContext, dispatcher).q(b81.i).q(new gh4(null)));
        final s71 downloadQueue = new s71(24, false);
        this.fontProvider = fontProvider;
        this.options = options;
        this.memoryCache = cache;
        this.fontLoader = fontLoader;
        this.downloadQueue = downloadQueue;
        new CacheCallback(19, this);
    }

    public final py4 loadCached(final oy4 key) {
        final rw3 cache = this.memoryCache;
        final FontLoadTask fetchTask = new FontLoadTask(this, key, 28);
        synchronized ((uc4)cache.j) {
            final py4 entry = (py4)((j94)cache.k).i(key);
            if (entry != null) {
                // A cached entry with j clear is removed here, so the load below replaces it.
                if (entry.j) {
                    return entry;
                }
                ((j94)cache.k).o(key);
            }
        }
        py4 value;
        try {
            value = (py4)fetchTask.b(new DeferredBlock(cache, key, 18));
        }
        catch (Exception ex) {
            // Any failure while loading surfaces as an IllegalStateException that wraps the cause.
            throw new IllegalStateException("Could not load font", ex);
        }
        synchronized ((uc4)cache.j) {
            // Checked again under the lock because another thread may have cached this key during
            // the load, in which case that entry stays. A value with j clear is returned but not
            // cached.
            if (((j94)cache.k).i(key) == null && value.j) {
                ((j94)cache.k).n(key, value);
            }
        }
        return value;
    }

    public final py4 resolve(final pj1 family, nk1 fontWeight, final int variant, final int mode) {
        final hb options = this.options;
        final int weight = options.i;
        // An offset of 0 or Integer.MAX_VALUE leaves the weight unchanged. Otherwise the offset is
        // added (for example, 400 plus 300 gives 700) and the sum goes to o51.w with bounds 1 and
        // 1000.
        if (weight != 0 && weight != Integer.MAX_VALUE) {
            final int weight2 = fontWeight.i;
            fontWeight = new nk1(o51.w(weight2 + weight, 1, 1000));
        }
        return this.loadCached(new oy4(family, fontWeight, variant, mode, null));
    }

}
