/*
 * Adds JSON Accept and Content-Type headers, installation-id, client-info and fixed service/client
 * identifier headers to every outgoing OkHttp request, then continues the chain with the rebuilt
 * request.
 */
package app.debug.webview

import app.core2.BaseApplication

import analytics.events.DeviceIdentity
import app.clientinfo.ClientInfoProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor for OkHttp client.
 */
internal class DebugHeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        // addHeader appends rather than replaces, so a request already carrying one of these names
        // gets both values.
        val requestBuilder = chain.request().newBuilder().apply {
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json")
            // When no installation id is available, the header is still sent, with an empty value.
            addHeader("X-UOW", DeviceIdentity.getInstallationId().orEmpty())
            addHeader("X-ClientInfo", ClientInfoProvider.getClientInfo(BaseApplication.instance.applicationContext).toString())
            addHeader("X-NblService", "backend-mobile")
            addHeader("X-Client", "data-stream-out")
        }

        return chain.proceed(requestBuilder.build())
    }
}
