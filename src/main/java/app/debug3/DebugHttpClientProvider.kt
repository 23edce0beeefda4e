package app.debug3

import app.debug.webview.DebugHeadersInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Builds an OkHttpClient with the headers interceptor, the holder's interceptor
 * and two-second connect and read timeouts.
 */
class DebugHttpClientProvider(private val interceptor: HttpClientHolder) : () -> OkHttpClient {

    /**
     * Each call builds a new client; the headers interceptor is added first so the logging
     * interceptor sees its headers.
     */
    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(DebugHeadersInterceptor())
            .addInterceptor(interceptor.loggingInterceptor)
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .build()
    }
}
