package app.network3;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/** HTTP logging interceptor and the shared HTTP client holder. */
public abstract class HttpLogging {

    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

    static {
        // NONE keeps request and response headers and bodies out of the log.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
    }

    /** The shared HTTP client, built by OkHttpClientFactory on first use. */
    public static final Lazy<OkHttpClient> httpClient = LazyKt.lazy(OkHttpClientFactory.getInstance());
}
