/*
 * Serves as a JavaScript bridge under INTERFACE_NAME. The page passes postMessage a JSON string
 * with an event "name" and an optional "parameters" string, which bundleFromJson converts. A
 * breadcrumb is recorded before each event is sent.
 */
package com.ixnerex.webkit

import android.webkit.JavascriptInterface
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.util.bundleFromJson
import org.json.JSONException
import org.json.JSONObject

internal class WebKitFirebaseJavaScriptInterface {
    companion object {
        const val INTERFACE_NAME = "FirebaseAnalyticsWebInterface"
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun postMessage(jsonParams: String) {
        // The parse happens outside the try block, so malformed JSON reaches the caller as
        // JSONException. Only field errors inside the try are logged.
        val jsonObject = JSONObject(jsonParams)

        try {
            val name = jsonObject.getString("name")
            // A missing "parameters" field reaches bundleFromJson as an empty string.
            val params = jsonObject.optString("parameters", "")
            val parametersBundle = bundleFromJson(params)
            // A JSON null name reads back as "null" and is logged instead of being sent.
            when (name) {
                "null" -> {
                    WebKit.exceptionTracker.logWarningException("Failed to track event to Firebase. Name cannot be null.")
                }
                else -> {
                    WebKit.exceptionTracker.trackBreadcrumb(INTERFACE_NAME, mapOf(
                            "name" to name,
                            "interface" to INTERFACE_NAME
                    ))
                    WebKit.firebaseAnalytics.sendEvent(name, parametersBundle)
                }
            }
        } catch (exception: JSONException) {
            WebKit.exceptionTracker.logWarningException("Failed to track event to Firebase", exception)
        }
    }
}
