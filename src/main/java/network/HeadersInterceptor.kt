/*
 * OkHttp interceptor that adds each map entry as a header on every request, beside any existing
 * header of the same name; a null map changes nothing.
 */
package network

import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(val headers: Map<String, String>?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .apply { headers?.forEach { addHeader(it.key, it.value) } }
            .build()
        return chain.proceed(request)
    }
}
