/*
 * Stores the captured yy.d_2 as the holder's state when run. Both modes perform the same
 * assignment, so mode only selects between identical branches, and a null holder throws
 * NullPointerException before anything is written.
 */
package app.cache;

public final class SubscriptionRunnable
    implements l00.a_2 {

    public final int mode;
    public final SubscriptionHolder holder;
    public final yy.d_2 value;

    public SubscriptionRunnable(
        SubscriptionHolder holder,
        yy.d_2 value,
        int mode
    ) {
        this.mode = mode;
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                holder.getClass();
                holder.state = h00.g_2.a(value);
                return;
            }

            default: {
                holder.getClass();
                holder.state = h00.g_2.a(value);
                return;
            }
        }
    }
}
