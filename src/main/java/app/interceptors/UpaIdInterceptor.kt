/*
 * Adds an X-UpaId header, read from the application settings, to each outgoing request before it
 * continues down the chain.
 */
package app.interceptors


import app.core2.BaseApplication
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UpaIdInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        // The settings are read again on every request.
        requestBuilder.addHeader("X-UpaId", BaseApplication.instance.getSettings().upaId)

        val request = OkHttp3Instrumentation.build(requestBuilder)

        return chain.proceed(request)
    }
}
