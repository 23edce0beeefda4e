/*
 * Mirrors PageCache for one yy.d_2 record. fetchRecord composes the current state with a store
 * request. It attaches SubscriptionCallback mode 0 for a fetched record, and mode 1 for a
 * Throwable, which restores s00.e_2.a.
 */
package app.cache;

public final class SubscriptionHolder {

    public static final yy.d_2 DEFAULT_RESPONSE =
        yy.d_2.u();

    public final CacheStore store;
    public h00.g_2 state = s00.e_2.a;

    public SubscriptionHolder(CacheStore store) {
        this.store = store;
    }

    public final h00.g_2 fetchRecord() {
        h00.g_2 current = state;
        var pending = store.a(yy.d_2.x());
        var onSuccess = new SubscriptionCallback(this, 0);
        mn.a_2 onComplete = n00.b_2.d;
        h00.g_2 cached = current.d(
            new s00.t_2(pending, onSuccess, onComplete)
        );
        return new s00.t_2(
            cached,
            onComplete,
            new SubscriptionCallback(this, 1)
        );
    }
}
