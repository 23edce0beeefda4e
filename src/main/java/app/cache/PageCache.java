/*
 * Keeps the latest CacheLookup in state, which starts at s00.e_2.a. loadPages composes state with
 * a store request. PageCacheCallback mode 0 stores a fetched lookup, while mode 1 resets state on
 * a Throwable.
 */
package app.cache;

public final class PageCache {

    public static final CacheLookup DEFAULT_PAGES = CacheLookup.t();

    public final CacheStore store;
    public final ux.a_2 clock;
    public h00.g_2 state = s00.e_2.a;

    public PageCache(CacheStore store, ux.a_2 clock) {
        this.store = store;
        this.clock = clock;
    }

    public final h00.g_2 loadPages() {
        h00.g_2 current = state;
        var pending = store.a(CacheLookup.w());
        var onSuccess = new PageCacheCallback(this, 0);
        mn.a_2 onComplete = n00.b_2.d;
        h00.g_2 cached = current.d(
            new s00.t_2(pending, onSuccess, onComplete)
        );
        return new s00.t_2(
            cached,
            onComplete,
            new PageCacheCallback(this, 1)
        );
    }

    /**
     * The clock is only null-checked here; the timestamp comes from System.currentTimeMillis, and
     * the field set through s is fixed at 0.
     */
    public final CacheEntry newTimestampedEntry() {
        var builder = CacheEntry.y();
        builder.i();
        CacheEntry.s((CacheEntry) builder.b, 0L);
        clock.getClass();
        long timestamp = System.currentTimeMillis();
        builder.i();
        CacheEntry.u((CacheEntry) builder.b, timestamp);
        return (CacheEntry) builder.g();
    }
}
