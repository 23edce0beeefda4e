/*
 * An OkHttp interceptor that adds JSON content headers, device and client identification headers,
 * and the UPA id to every request before passing it down the chain. The request is rebuilt through
 * the New Relic OkHttp instrumentation rather than by calling build directly.
 */
package app.network

import analytics.events.DeviceIdentity
import app.clientinfo.ClientInfoProvider
import app.core2.BaseApplication
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import taldezo.AppServices
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val requestBuilder = request.newBuilder().apply {
            // addHeader appends rather than replaces, so a request that already has Accept or
            // Content-Type ends up with two values.
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json")
            // Skipped while AppServices.instance is null. A null installation id also leaves out
            // the X-UOW header.
            if (AppServices.instance != null) {
                DeviceIdentity.getInstallationId()?.let { installationId ->
                    addHeader("X-UOW", installationId)
                }
            }
            if (AppServices.instance != null) {
                ClientInfoProvider.getClientInfo(BaseApplication.instance.applicationContext).toString()?.let { clientInfo ->
                    addHeader("X-ClientInfo", clientInfo)
                }
            }
            // Added unconditionally, unlike the two identification headers above.
            addHeader("X-UpaId", BaseApplication.instance.settings.upaId)
        }
        request = OkHttp3Instrumentation.build(requestBuilder)
        return chain.proceed(request)
    }
}
