/*
 * Reports WebView HTTP errors to the app's exception tracker. Gson serializes the request to JSON
 * and reads it back as a generic map. A nested map under key a then supplies the request fields,
 * which are sent as attributes together with the response status code. Only main-frame requests
 * are reported. If building the report fails, that failure is reported instead, with the
 * serialized request attached.
 */
package com.ixnerex.whitelabel.commons.webkit.errorHandler

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.core2.BaseApplication
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object WebViewClientErrorTracker {

    /**
     * Read once from the application settings, when the object is first initialized.
     */
    private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker

    fun trackReceivedHttpError(request: WebResourceRequest?, errorResponse: WebResourceResponse?, caller: String, exception: Exception) {
        try {
            val mapTypeA = object : TypeToken<Map<String, Any>>() {}.type
            val valueErrorRequest: Map<String, Any> = Gson().fromJson(Gson().toJson(request), mapTypeA)

            val valueMapA = valueErrorRequest["a"]

            // A non-map value or a missing key leaves actualMap null, so every field below becomes
            // null instead of failing.
            val actualMap = if (valueMapA is Map<*, *>) {
                valueMapA as Map<String, Any>?
            } else {
                null
            }

            val url = actualMap?.get("a") as? String
            val isForMainFrame = actualMap?.get("b") as? Boolean
            val method = actualMap?.get("e") as? String
            // The header map is cast safely, but the final cast to String? throws if User-Agent
            // holds another type, which moves control to the catch block.
            val userAgent = (actualMap?.get("f") as? Map<String, Any>)?.get("User-Agent") as String?
            val statusCode = errorResponse?.statusCode

            val dataList = mapOf(
                "RequestURL" to url,
                "RequestIsForMainFrame" to isForMainFrame,
                "RequestMethod" to method,
                "RequestUserAgent" to userAgent,
                "ResponseStatusCode" to statusCode
            )

            if (request?.isForMainFrame == true) {
                exceptionTracker.trackException(
                    exception = exception,
                    caller = "WebViewFragment",
                    message = "WebViewClient handle error from Method :: $caller",
                    attributes = dataList
                )
            }
        } catch (ex: Exception) {
            val mapType = object : TypeToken<Map<String, Any>>() {}.type
            // runCatching makes a second serialization failure give a null Data attribute instead
            // of escaping the catch block.
            val data: Map<String, Any>? = runCatching { Gson().fromJson<Map<String, Any>?>(Gson().toJson(request), mapType) }.getOrNull()
            exceptionTracker.trackException(
                exception = ex,
                caller = "WebViewFragment",
                message = "WebViewClient fails parsing error from :: $caller",
                attributes = mapOf(
                    "Data" to data
                )
            )
        }
    }
}
