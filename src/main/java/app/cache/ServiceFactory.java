/*
 * Builds a new object on each get() from one provider, with index choosing the product. Indexes 0
 * to 3 wrap the provided value in ChannelHolder, SubscriptionHolder, ViewModelCache or
 * ConnectorClient. Index 4 builds an object over an activity lifecycle listener and registers that
 * listener with the Application. Any other index builds a TLS gRPC channel to the provided host.
 * The three-argument constructor ignores its first argument and otherwise matches the two-argument
 * one.
 */
package app.cache;

import android.app.Application;

import java.lang.ref.ReferenceQueue;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import r00.u0_2;
import r00.y0_2;

import zz.a2_2;
import zz.b2_2;
import zz.k2;
import zz.w0_2;
import zz.z1_2;

public final class ServiceFactory
    implements ix.b_2 {

    public final int index;
    public final d10.a_2 provider;

    public ServiceFactory(d10.a_2 provider, int index) {
        this.index = index;
        this.provider = provider;
    }

    public ServiceFactory(Object unused, d10.a_2 provider, int index) {
        this.index = index;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0: {
                var channel = (yy.k) this.provider.get();
                return new ChannelHolder(channel);
            }

            case 1: {
                var store = (CacheStore) this.provider.get();
                return new SubscriptionHolder(store);
            }

            case 2: {
                var app = (Application) this.provider.get();
                return new ViewModelCache(app);
            }

            case 3: {
                var store = (sw.c_2) this.provider.get();
                return new ConnectorClient(store);
            }

            case 4: {
                var app = (Application) this.provider.get();
                var listeners = new ActivityLifecycleListener();
                var activity = listeners.e;
                activity.getClass();
                var source = new r00.p_2(activity, 3);
                int bufferSize = h00.c_2.a_3;
                n00.b_2.b(bufferSize, "bufferSize");
                y0_2 lifecycleState = new u0_2(source, bufferSize).c();
                lifecycleState.f();
                // The listener is registered only after the object over its field e is built and
                // f() is called, so no lifecycle callback reaches it before that setup.
                app.registerActivityLifecycleCallbacks(listeners);
                return lifecycleState;
            }

            default: {
                var host = (String) this.provider.get();
                // With yz.l0_2.a null, the method throws before any TLS or transport objects are
                // built.
                if (yz.l0_2.a == null) {
                    throw new yz.k0_2(
                        "No functional channel service provider found. " + "Try adding a dependency on the grpc-okhttp, grpc-netty, " + "or grpc-netty-shaded artifact"
                    );
                }
                var builtinConfig = new a00.h_2(host);
                builtinConfig.F = 1;
                SSLSocketFactory socketFactory;
                try {
                    // E is filled only while still null, so a socket factory already set on the
                    // config is kept; security failures surface as an unchecked RuntimeException.
                    if (builtinConfig.E == null) {
                        builtinConfig.E = SSLContext.getInstance("Default", b00.k.d.a).getSocketFactory();
                    }
                    socketFactory = builtinConfig.E;
                } catch (GeneralSecurityException e) {
                    throw new RuntimeException("TLS Provider failure", e);
                }
                var transportFactory = new a00.g_2(
                    socketFactory,
                    a00.h_2.G,
                    builtinConfig.t,
                    false,
                    Long.MAX_VALUE,
                    w0_2.j,
                    65535,
                    Integer.MAX_VALUE,
                    builtinConfig.s
                );
                Logger logger = zz.c_2.y;
                // Starts from a copy of the config's interceptors, so inserting census
                // interceptors leaves builtinConfig.h unchanged.
                ArrayList interceptors = new ArrayList(builtinConfig.h);
                // optional census interceptors are looked up by reflection
                if (builtinConfig.u) {
                    yz.e_2 statsInterceptor;
                    try {
                        Class<?> accessor = Class.forName("io.grpc.census.InternalCensusStatsAccessor");
                        // The static accessor is called with builtinConfig.v, builtinConfig.w and
                        // false for its three boolean parameters.
                        statsInterceptor = (yz.e_2) accessor
                            .getDeclaredMethod("getClientInterceptor", boolean.class, boolean.class, boolean.class)
                            .invoke(null, builtinConfig.v, builtinConfig.w, Boolean.FALSE);
                    } catch (ClassNotFoundException | NoSuchMethodException
                             | IllegalAccessException | InvocationTargetException e) {
                        // A missing census class or method is only logged at FINE; the channel is
                        // still built, just without this interceptor.
                        logger.log(Level.FINE, "Unable to apply census stats", e);
                        statsInterceptor = null;
                    }
                    if (statsInterceptor != null) {
                        // Insertion is at the front: with h = [A], stats makes [S, A] and tracing
                        // then makes [T, S, A], so tracing ends up first.
                        interceptors.add(0, statsInterceptor);
                    }
                }
                if (builtinConfig.x) {
                    yz.e_2 tracingInterceptor;
                    try {
                        tracingInterceptor = (yz.e_2) Class.forName("io.grpc.census.InternalCensusTracingAccessor")
                            .getDeclaredMethod("getClientInterceptor", (Class<?>[]) null)
                            .invoke(null, (Object[]) null);
                    } catch (ClassNotFoundException | NoSuchMethodException
                             | IllegalAccessException | InvocationTargetException e) {
                        logger.log(Level.FINE, "Unable to apply census stats", e);
                        tracingInterceptor = null;
                    }
                    if (tracingInterceptor != null) {
                        interceptors.add(0, tracingInterceptor);
                    }
                }
                var channel = new z1_2(
                    builtinConfig,
                    transportFactory,
                    new k2(3),
                    new zz.f_2(
                        w0_2.m,
                        4
                    ),
                    w0_2.o,
                    interceptors
                );
                ReferenceQueue refQueue = b2_2.b;
                ConcurrentHashMap refs = b2_2.c;
                // The caller receives the b2_2 wrapper, not the channel itself. The a2_2 object is
                // not stored here; it is given the wrapper, the channel, and b2_2's shared
                // reference queue and map.
                var wrapper = new b2_2(
                    channel
                );
                new a2_2(wrapper, channel, refQueue, refs);
                return wrapper;
            }
        }
    }
}
