package app.network3;

import lazy.LazyValue;

import okhttp3.logging.HttpLoggingInterceptor;

/** Body-level HTTP logging interceptor and the shared HTTP client holder. */
public abstract class HttpLogging {

    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null/* logger */, 1, null/* DefaultConstructorMarker */);

    static {
        // BODY logs headers and the full request and response bodies.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
    }

    public static final LazyValue httpClient = android.support.v4.media.session.b_2.K(OkHttpClientFactory.instance);
}
