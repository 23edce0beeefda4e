/*
 * Serves as a JavaScript bridge under INTERFACE_NAME. The page passes postMessage a JSON string;
 * its "command" field becomes the analytics event name, and jsonToBundle turns the whole object
 * into the event parameters.
 */
package com.ixnerex.webkit

import android.webkit.JavascriptInterface
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.util.jsonToBundle
import org.json.JSONException
import org.json.JSONObject

class WebKitFirebaseAnalyticsWebInterface {
    companion object {
        const val INTERFACE_NAME = "AnalyticsWebInterface"
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun postMessage(jsonParams: String) {
        // The parse happens outside the try block, so malformed JSON throws JSONException to the
        // caller. Only a missing command or a failed conversion is logged.
        val jsonObject = JSONObject(jsonParams)

        try {
            val command = jsonObject.getString("command")
            val parametersBundle = jsonToBundle(jsonObject)
            // A JSON null under "command" reads back as the string "null", so it is reported as a
            // warning instead of being sent.
            when (command) {
                "null" -> {
                    WebKit.exceptionTracker.logWarningException("Failed to track event to Firebase. command cannot be null.")
                }
                else -> {
                    WebKit.firebaseAnalytics.sendEvent(command, parametersBundle)
                }
            }
        } catch (exception: JSONException) {
            WebKit.exceptionTracker.logWarningException("Failed to track event to Firebase", exception)
        }
    }
}
