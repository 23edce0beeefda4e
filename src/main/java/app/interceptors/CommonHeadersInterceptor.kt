/*
 * Adds fixed client-identifying headers to every request on an OkHttp chain, then passes the
 * rebuilt request on. addHeader appends, so a Cache-Control the request already carried is kept
 * next to "no-cache".
 */
package app.interceptors


import app.core2.BaseApplication
import analytics.events.DeviceIdentity
import app.clientinfo.ClientInfoProvider
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class CommonHeadersInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        requestBuilder.addHeader("Cache-Control", "no-cache")
        // orEmpty sends an empty header value when there is no installation id.
        requestBuilder.addHeader("X-UOW", DeviceIdentity.getInstallationId().orEmpty())
        requestBuilder.addHeader("X-ClientInfo", ClientInfoProvider.getClientInfo(BaseApplication.instance.applicationContext).toString())
        requestBuilder.addHeader("X-Client", "android-app")

        // The request is built through the New Relic OkHttp3Instrumentation helper instead of
        // calling build() directly.
        val request = OkHttp3Instrumentation.build(requestBuilder)

        return chain.proceed(request)
    }
}
