/*
 * Writes results into a SubscriptionHolder. Mode 0 stores the received yy.d_2 as state. Any other
 * mode takes a Throwable and resets state to s00.e_2.a, which the next fetchRecord then reads as
 * its starting point.
 */
package app.cache;

public final class SubscriptionCallback
    implements l00.b_2 {

    public final int mode;
    public final SubscriptionHolder holder;

    public SubscriptionCallback(SubscriptionHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void accept(Object value) {
        switch (this.mode) {
            case 0: {
                holder.state = h00.g_2.a((yy.d_2) value);
                return;
            }

            default: {
                var throwable = (Throwable) value;
                holder.state = s00.e_2.a;
                return;
            }
        }
    }
}
