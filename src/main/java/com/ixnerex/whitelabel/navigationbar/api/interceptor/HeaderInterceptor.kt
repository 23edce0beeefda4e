/*
 * Adds identifying headers to each outgoing request: client info always, and the channel and UpaId
 * headers only when the shared app context supplies them.
 */
package com.ixnerex.whitelabel.navigationbar.api.interceptor

import android.content.Context

import app.clientinfo.ClientInfoProvider

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContextProvider
import com.newrelic.agent.android.instrumentation.Instrumented

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The app context default is read once at construction, so an interceptor built before
 * NavigationBarAppContextProvider.init keeps null and never adds the optional headers; property
 * values are still read on every request.
 */
@Instrumented
internal class HeaderInterceptor(
    private val appContext: Context,
    private val navigationBarAppContext: NavigationBarAppContext? = NavigationBarAppContextProvider.get()
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .addHeader(X_CLIENT_INFO, ClientInfoProvider.getClientInfo(appContext).toString())
        navigationBarAppContext?.xChannel?.let { channel ->
            builder.addHeader(X_CHANNEL, channel)
        }
        navigationBarAppContext?.upaId?.let { upaId ->
            builder.addHeader(X_UPA_ID, upaId)
        }
        return chain.proceed(builder.build())
    }

    companion object {
        private const val X_CLIENT_INFO = "X-ClientInfo"
        private const val X_CHANNEL = "X-Channel"
        private const val X_UPA_ID = "X-UpaId"
    }
}
