/*
 * Builds a new OkHttpClient on every invoke. The shared instance is the factory itself, not a
 * client.
 */
package app.network3

import app.debug.webview.HeadersInterceptor
import app.network4.HeaderInterceptor2
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class OkHttpClientFactory : () -> OkHttpClient {

    override fun invoke(): OkHttpClient {
        // The interceptors run in the order they are added: logging first, then the two header
        // interceptors.
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(HttpLogging.loggingInterceptor)
            .addInterceptor(HeadersInterceptor())
            .addInterceptor(HeaderInterceptor2())

        // Connecting may take up to 30 seconds, while each read or write may take up to 10
        // seconds.
        val timeoutCT = 30000L
        val timeoutRW = 10000L
        clientBuilder.connectTimeout(timeoutCT, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutRW, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutRW, TimeUnit.MILLISECONDS)

        return clientBuilder.build()
    }

    companion object {
        @JvmStatic
        val instance = OkHttpClientFactory()
    }
}
