/*
 * OkHttp interceptor that rebuilds each request with the debug headers from its own
 * DebugHeaderStore set on it, and passes the instrumented request down the chain.
 */
package app.debug.webview

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

internal class HeadersInterceptor : Interceptor {
    private val extraHeaders = DebugHeaderStore()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest = request.newBuilder().apply {
            val headers = extraHeaders.debugHeaders

            // Existing headers with each debug name, as given and uppercased, are dropped first so
            // only the debug value remains.
            headers.keys.forEach { headerKey ->
                removeHeader(headerKey)
                removeHeader(headerKey.uppercase())
            }

            headers.forEach { (headerKey, headerValue) ->
                header(headerKey, headerValue)
            }
        }

        return chain.proceed(OkHttp3Instrumentation.build(newRequest))
    }
}
