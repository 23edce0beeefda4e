package network3

import okhttp3.OkHttpClient

/**
 * HTTP client of the UPA event endpoints: common headers on every request, 4xx answers logged.
 */
object HttpClientFactory {
    fun createClient(): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(HeadersInterceptor())
            .addInterceptor(ErrorLoggingInterceptor())
            .build()
}
