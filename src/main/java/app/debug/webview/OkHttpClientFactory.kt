/*
 * Each call of instance builds a new OkHttp client with a 20-second connect and 120-second read
 * timeout.
 */
package app.debug.webview

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal object OkHttpClientFactory {
    val instance = {
        OkHttpClient.Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(120L, TimeUnit.SECONDS)
            .build()
    }
}
