/*
 * Builds a new OkHttpClient on each call, with connects limited to 30 s and reads and writes to 10
 * s.
 */
package network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class HttpClientFactory(val dependencies: NetworkDependencies) : () -> OkHttpClient {

    /**
     * The headers interceptor is added before the logger, so the logger sees the added headers;
     * reading the lazy value creates the logger on first build.
     */
    override fun invoke(): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(dependencies.headersInterceptor)
            .addInterceptor(dependencies.logInterceptorLazy.value)
            .connectTimeout(30_000, TimeUnit.MILLISECONDS)
            .readTimeout(10_000, TimeUnit.MILLISECONDS)
            .writeTimeout(10_000, TimeUnit.MILLISECONDS)
            .build()
}
