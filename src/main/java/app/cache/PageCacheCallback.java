/*
 * Callback bound to one PageCache whose mode picks what accept does. Mode 0 stores the received
 * CacheLookup as the cache's state. Every other mode, including the 2 used by PageLoadFunction,
 * treats the value as a Throwable and resets state to s00.e_2.a.
 */
package app.cache;

public final class PageCacheCallback
    implements l00.b_2, l00.c_2 {

    public final int mode;
    public final PageCache cache;

    public PageCacheCallback(PageCache cache, int mode) {
        this.mode = mode;
        this.cache = cache;
    }

    @Override
    public void accept(Object value) {
        switch (this.mode) {
            case 0: {
                cache.state = h00.g_2.a((CacheLookup) value);
                return;
            }

            default: {
                var throwable = (Throwable) value;
                cache.state = s00.e_2.a;
                return;
            }
        }
    }

    @Override
    public Object apply(Object arg) {
        // apply ignores mode; it combines the cache's store with the given lookup.
        var lookup = (CacheLookup) arg;
        var cache = this.cache;
        var store = cache.store;
        store.getClass();
        return new q00.b_2(
            new a9.c_2(
                4,
                store,
                lookup
            ),
            2
        ).b(
            new at.j_2(
                26,
                cache,
                lookup
            )
        );
    }
}
