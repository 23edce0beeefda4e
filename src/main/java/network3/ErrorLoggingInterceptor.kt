/*
 * Passes each request on unchanged and reports client-error responses, with their URL, to
 * UpaTracker.
 */
package network3

import analytics.UpaTracker
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class ErrorLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val okResponse = chain.proceed(chain.request())
        val url: HttpUrl = chain.request().url
        val statusCode = okResponse.code
        // Only 400 to 499 match, so a 404 is logged, while a 500 or a 302 passes without a
        // message.
        if (statusCode in 400..499) {
            UpaTracker.logMessage("Error in UPA request. Status code: " + okResponse.code + " url: " + url)
        }
        return okResponse
    }

}
