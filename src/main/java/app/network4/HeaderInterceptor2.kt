/*
 * OkHttp interceptor that adds JSON, session, device, client-info and channel headers to each
 * request and then proceeds down the chain. Session headers are added only while a user session
 * exists. If building or proceeding with the request throws, the shared tracker reports it, or the
 * stack trace is printed when no tracker is set. The caller then receives a synthetic 500 response
 * instead of the exception.
 */
package app.network4


import app.core2.BaseApplication
import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import app.clientinfo.ClientInfoProvider
import app.analytics.NewRelicExceptionTracker
import analytics.events.DeviceIdentity
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class HeaderInterceptor2: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val rebuilt = originalRequest.newBuilder()
        rebuilt.addHeader("Accept", "application/json")
        rebuilt.addHeader("Content-Type", "application/json")

        // With no session, no session token, cookie or social id header is sent.
        UserSessionApi.get().userSession?.let { userSession ->
            rebuilt.addHeader("X-Session-Token", userSession.accessToken)
            rebuilt.addHeader("Cookie", "dss2=" + userSession.accessToken)
            rebuilt.addHeader("X-Social-Id", userSession.user.id)
        }

        // This not-null assertion runs before the try block, so a null installation id escapes as
        // an exception instead of becoming a 500 response.
        rebuilt.addHeader("X-UOW", DeviceIdentity.getInstallationId()!!)
        rebuilt.addHeader(
            "X-ClientInfo",
            ClientInfoProvider.getClientInfo(BaseApplication.instance.applicationContext).toString()
        )

        rebuilt.addHeader("X-UpaId", BaseApplication.instance.getSettings().upaId)

        rebuilt.addHeader("X-Channel", "android-app")
        rebuilt.addHeader("X-Client", "android-app")

        val originalUrl = chain.request().url
        try {
            return chain.proceed(OkHttp3Instrumentation.build(rebuilt))
        } catch (e: Exception) {
            tracker?.let {
                it.trackException(
                    e,
                    HeaderInterceptor2::class.simpleName,
                    "HeaderInterceptor throws an exception",
                    mapOf("URL" to originalUrl))
            } ?: run {
                e.printStackTrace()
            }
            // The response carries the original request, HTTP/1.1, code 500, the exception message
            // or "Connection Error", and an empty body.
            return Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(500)
                .message(e.message ?: "Connection Error")
                .body("".toResponseBody())
                .build()
        }
    }

    companion object {
        /**
         * Assigned from outside this class; while it is null, failures are only printed.
         */
        var tracker: NewRelicExceptionTracker? = null
    }
}
