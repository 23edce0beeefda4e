/*
 * Adds a fixed client header, a user-agent header and, when known, an installation-id header to
 * every outgoing request before passing it down the chain.
 */
package network3

import analytics.UpaTracker
import analytics.events.DeviceIdentity
import app.support3.UserAgentBuilder
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val mRequestBuilder = chain.request().newBuilder()

        UpaTracker.upaTrackerAppContext

        mRequestBuilder.addHeader("X-Client", "android-app")
        mRequestBuilder.addHeader("User-Agent", UserAgentBuilder.buildUserAgent())

        // The X-UOW header is left out entirely when no installation id is available.
        val installationId = DeviceIdentity.getInstallationId()
        if (installationId != null) {
            mRequestBuilder.addHeader("X-UOW", installationId)
        }

        // The request is built through New Relic's OkHttp instrumentation rather than with a plain
        // build call.
        return chain.proceed(OkHttp3Instrumentation.build(mRequestBuilder))
    }
}
