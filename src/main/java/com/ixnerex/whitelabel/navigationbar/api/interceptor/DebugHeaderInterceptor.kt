/*
 * Copies every header from the shared app context onto each outgoing request before forwarding it;
 * without a context or headers, the request passes through unchanged.
 */
package com.ixnerex.whitelabel.navigationbar.api.interceptor

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContextProvider
import com.newrelic.agent.android.instrumentation.Instrumented

import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
internal class DebugHeaderInterceptor(
    private val navigationBarAppContext: NavigationBarAppContext? = NavigationBarAppContextProvider.get()
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().apply {
            // addHeader appends, so a key already present on the request is sent twice rather than
            // replaced.
            navigationBarAppContext?.headers?.let { headers ->
                headers.forEach { (key, value) ->
                    addHeader(key, value)
                }
            }
        }
        return chain.proceed(builder.build())
    }
}
