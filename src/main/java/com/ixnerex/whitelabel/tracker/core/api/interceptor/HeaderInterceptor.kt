/*
 * Adds the X-ClientInfo header from the current tracker context to each request made through the
 * tracker client, then builds the request through New Relic's OkHttp3 instrumentation before
 * passing it on.
 */
package com.ixnerex.whitelabel.tracker.core.api.interceptor

import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Instrumented
internal class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // addHeader appends, so an X-ClientInfo header already on the request stays alongside this
        // one.
        val requestBuilder: Request.Builder = request.newBuilder()
            .addHeader("X-ClientInfo", LogTrackerContextProvider.get().clientInfo)

        val modifiedRequest = OkHttp3Instrumentation.build(requestBuilder)

        return chain.proceed(modifiedRequest)
    }
}
