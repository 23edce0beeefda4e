/*
 * Holds a body-level OkHttp logging interceptor and a lazily created OkHttp client for the debug
 * API configuration.
 */
package app.debug3;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.logging.HttpLoggingInterceptor;

import app.debug.api.DebugApiConfig;

public final class HttpClientHolder implements DebugApiConfig {
   public final HttpLoggingInterceptor loggingInterceptor;
   public final Lazy okHttpClient;

   public HttpClientHolder() {
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
      // BODY level logs headers and full bodies of both requests and responses.
      interceptor.level(HttpLoggingInterceptor.Level.BODY);
      this.loggingInterceptor = interceptor;
      // The provider gets this holder and runs only on the first okHttpClient.getValue(); later
      // reads reuse that client.
      this.okHttpClient = LazyKt.lazy(new DebugHttpClientProvider(this));
   }
}
