/*
 * Serves as both function and predicate over cached entries, with behaviour picked by mode. In
 * mode 0, apply derives an entry from the lookup and chains it with a mode-1 instance of this
 * class, a second fresh entry and a mode-2 PageCacheCallback; any other mode just returns the
 * derived entry. test measures each entry's age as now minus w() against config.b, and outside
 * mode 1 it also checks x() against config.a.
 */
package app.cache;

public final class PageLoadFunction
    implements l00.c_2, l00.d_2 {

    public final int mode;
    public final PageCache cache;
    public final vx.b_2 config;

    public PageLoadFunction(PageCache cache, vx.b_2 config, int mode) {
        this.mode = mode;
        this.cache = cache;
        this.config = config;
    }

    @Override
    public Object apply(Object value) {
        switch (mode) {
            case 0: {
                var cache = this.cache;
                cache.getClass();
                var config = this.config;
                config.getClass();
                var entry = ((CacheLookup) value).u(
                    cache.newTimestampedEntry()
                );
                n00.b_2.a(entry, "The item is null");
                return new t00.n_2(
                    new t00.c_2(
                        new t00.c_2(
                            new t00.c_2(
                                new t00.p_2(entry),
                                new PageLoadFunction(cache, config, 1),
                                1
                            ),
                            new t00.p_2(cache.newTimestampedEntry()),
                            4
                        ),
                        new at.j_2(25, (CacheLookup) value, config),
                        3
                    ),
                    new PageCacheCallback(cache, 2)
                );
            }

            default: {
                var cache = this.cache;
                cache.getClass();
                this.config.getClass();
                return ((CacheLookup) value).u(
                    cache.newTimestampedEntry()
                );
            }
        }
    }

    @Override
    public boolean test(Object value) {
        switch (this.mode) {
            case 1: {
                var cache = this.cache;
                cache.clock.getClass();
                // True while the age is at most config.b: with config.b = 60000 and w() 30000 ms
                // ago it returns true, and at 90000 ms it returns false.
                return !(System.currentTimeMillis() -
                    ((CacheEntry) value).w() > this.config.b);
            }

            default: {
                var cache = this.cache;
                cache.clock.getClass();
                // True when the age passes config.b or x() falls below config.a; for example age
                // 10000, config.b 60000, x() 2 and config.a 5 give true.
                return System.currentTimeMillis() -
                    ((CacheEntry) value).w() > this.config.b ||
                ((CacheEntry) value).x() < this.config.a;
            }
        }
    }
}
