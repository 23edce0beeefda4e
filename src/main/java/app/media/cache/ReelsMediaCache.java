package app.media.cache;

import android.content.Context;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.DefaultRenderersFactory;

import app.support3.UserAgentBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class ReelsMediaCache {
    public static volatile ReelsMediaCache instance;
    /** Guards the creation of the shared instance. */
    public static final Object lock = new Object();
    /** The players built over this cache; the reels screen releases them when it is destroyed. */
    public static final ArrayList listeners = new ArrayList<>();
    public final CacheDataSource.Factory cache;
    public final DefaultRenderersFactory playerFactory;

    /**
     * Each call builds its own cache and HTTP stack; the static instance field is not set here.
     */
    public ReelsMediaCache(Context context) {
        NoOpCacheEvictor evictor = new NoOpCacheEvictor();
        // The application context keeps the database from holding an activity.
        StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(context.getApplicationContext());
        String userAgent = UserAgentBuilder.INSTANCE.buildUserAgent();
        // The request headers are this single entry.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setDefaultRequestProperties(Collections.singletonMap("Accept-Charset", "UTF-8"))
                .setAllowCrossProtocolRedirects(true);
        // Media lives in the app cache directory, which the system may clear when storage runs
        // low.
        SimpleCache mediaCache = new SimpleCache(new File(context.getCacheDir(), "reels_media"), evictor, databaseProvider);
        // Combines the media cache and the HTTP factory built above into one data source factory.
        cache = new CacheDataSource.Factory()
                .setCache(mediaCache)
                .setUpstreamDataSourceFactory(httpFactory);
        playerFactory = new DefaultRenderersFactory(context).forceEnableMediaCodecAsynchronousQueueing();
    }
}
