/*
 * Builds a new object from two providers on each get(). The two-argument constructor sets mode 0,
 * which yields a PageCache from a CacheStore and a clock. The three-argument constructor sets mode
 * 1, which yields a yy.k holding a channel wrapped with an auth-token interceptor, plus a
 * configuration copy with one option set to BLOCKING.
 */
package app.cache;

import java.util.Arrays;

import app.support.j2_2;

public final class ChannelFactory
    implements ix.b_2 {

    public final int mode;
    public final d10.a_2 first;
    public final d10.a_2 second;

    public ChannelFactory(
        d10.a_2 first,
        tx.h_2 second
    ) {
        this.mode = 0;
        this.first = first;
        this.second = second;
    }

    public ChannelFactory(
        final j2_2 optionKey,
        sx.a_2 first,
        tx.c_2 second
    ) {
        this.mode = 1;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0: {
                var store = (CacheStore) this.first.get();
                var clock = (ux.a_2) this.second.get();
                return new PageCache(store, clock);
            }

            default: {
                final j2_2 optionKey = e00.d_2.b;
                var baseChannel = (yz.c_2) this.first.get();
                var authToken = (yz.r0) this.second.get();
                // Each element of this one-element list wraps the previous channel, so the
                // interceptor sits in front of the base channel.
                for (yz.e_2 interceptor : Arrays.asList(
                new yz.e_2[] { new e00.f_2(authToken) }
                    )) {
                    baseChannel = new yz.f_2(
                        baseChannel,
                        interceptor
                    );
                }

                var defaultConfig = yz.b_2.h;
                int i = 0;
                defaultConfig.getClass();
                d8.j_2.B(optionKey, "key");
                var config = new yz.b_2(defaultConfig);
                // i ends at the matching row, or at the length when the key is absent; three rows
                // and no match give i = 3, which then becomes -1.
                while (i < defaultConfig.c.length) {
                    if (optionKey.equals(
                        defaultConfig.c[i][0]
                    )
                    ) {
                        break;
                    }
                    i++;
                }
                // key not present yet: it gets appended as a new entry
                if (i == defaultConfig.c.length) {
                    i = -1;
                }
                // The copy is one row longer only when the key is new, so three rows grow to four
                // with the pair at index 3; arraycopy copies only the row references, so the rows
                // are shared with the default.
                config.c =
                    new Object[defaultConfig.c.length +
                    (i == -1 ? 1 : 0)][2];
                System.arraycopy(
                    defaultConfig.c,
                    0,
                    config.c,
                    0,
                    defaultConfig.c.length
                );
                final e00.b_2 value = e00.b_2.BLOCKING;
                if (i == -1) {
                    config.c[defaultConfig.c.length] =
                        new Object[] { optionKey, value };
                } else {
                    // A fresh pair replaces the row instead of writing into the shared one, so the
                    // default configuration's rows stay unchanged.
                    config.c[i] =
                        new Object[] { optionKey, value };
                }
                androidx.recyclerview.widget.u_2 stub = new yy.k();
                d8.j_2.B(baseChannel, "channel");
                stub.a = baseChannel;
                stub.b = config;
                return stub;
            }
        }
    }
}
