package app.media.cache;

import android.content.Context;

import com.google.common.reflect.h0_2;

import a30.d_2;

import app.media.listener.ReelsCacheListener;
import app.support3.UserAgentBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import k5.q_2;

import kv.e_2;

import l5.l_2;
import l5.r_2;
import l5.u_2;

import app.content.f_2;

public final class ReelsMediaCache {
    public static volatile ReelsMediaCache instance;
    public static final e_2 lock = new e_2();
    public static final ArrayList listeners = new ArrayList<>();
    public final h0_2 cache;
    public final f_2 playerFactory;

    /**
     * Each call builds its own cache and HTTP stack; the static instance field is not set here.
     */
    public ReelsMediaCache(Context context) {
        r_2 evictor = new r_2();
        // The application context keeps the database from holding an activity; database version is
        // 1.
        j5.a_2 databaseProvider = new j5.a_2(context.getApplicationContext().getApplicationContext(),
                "exoplayer_internal.db", null, 1);
        String userAgent = UserAgentBuilder.build();
        kj.a_2 httpFactory = new kj.a_2(0);
        httpFactory.e = userAgent;
        // Replaces the factory's request headers with this single entry, under the factory's own
        // lock.
        Map headers = p7.a_2.r("Accept-Charset", "UTF-8");
        f_2 requestProperties = (f_2) httpFactory.d;
        // replace the default request headers
        synchronized (requestProperties) {
            requestProperties.c = null;
            ((HashMap) requestProperties.b).clear();
            ((HashMap) requestProperties.b).putAll(headers);
        }
        httpFactory.c = true;
        // Media lives in the app cache directory, which the system may clear when storage runs
        // low.
        u_2 mediaCache = new u_2(context.getCacheDir(), evictor, databaseProvider);
        ReelsCacheListener cacheListener = new ReelsCacheListener();
        // register the listener under the "ReelsCacheListener" key
        synchronized (mediaCache) {
            // Listeners are kept as a list per key, so a second listener under the same key is
            // appended, not replaced.
            ArrayList keyListeners = (ArrayList) mediaCache.e.get("ReelsCacheListener");
            if (keyListeners == null) {
                keyListeners = new ArrayList<>();
                mediaCache.e.put("ReelsCacheListener", keyListeners);
            }
            keyListeners.add(cacheListener);
            synchronized (mediaCache) {
                l_2 content = mediaCache.c.t("ReelsCacheListener");
                if (content != null && !content.c.isEmpty()) {
                    new TreeSet<>((Collection) content.c);
                } else {
                    new TreeSet<>();
                }
            }
        }
        // Combines the media cache and the HTTP factory built above into one data source factory.
        h0_2 dataSourceFactory = new h0_2(11, false);
        dataSourceFactory.c = new q_2();
        dataSourceFactory.b = mediaCache;
        dataSourceFactory.d = httpFactory;
        cache = dataSourceFactory;
        f_2 factory = new f_2(context);
        ((d_2) factory.c).a = 1;
        playerFactory = factory;
    }
}
