/*
 * Serves as a JavaScript bridge under INTERFACE_NAME. It parses each posted JSON message and hands
 * its name and "parameters" object to the EventJavascriptDispatcher, and it logs messages that
 * have no name.
 */
package com.ixnerex.webkit

import android.webkit.JavascriptInterface
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.javascript.EventJavascriptDispatcher
import org.json.JSONException
import org.json.JSONObject

internal class WebKitPostMessageListenerJavaScriptInterface(private val eventJavascriptDispatcher: EventJavascriptDispatcher) {

    companion object {
        const val INTERFACE_NAME = "PostMessageListenerWebInterface"
    }

    @JavascriptInterface
    fun postMessage(data: String) {
        try {
            // Parsing happens inside the try block, so malformed JSON is logged rather than thrown
            // back to the page.
            val messageJson = JSONObject(data)
            // The default "null" makes a missing name take the same warning path as a JSON null.
            val name = messageJson.optString("name", "null")
            // optJSONObject gives null when "parameters" is absent or is not an object, so the
            // dispatcher may receive null.
            when (name) {
                "null" -> {
                    WebKit.exceptionTracker.logWarningException(
                        "Event of WebKitPostMessageListenerJavaScriptInterface, name is null", Exception(data))
                }
                else -> eventJavascriptDispatcher.dispatcherEvent(name, messageJson.optJSONObject("parameters"))
            }
        } catch (e: JSONException) {
            WebKit.exceptionTracker.logWarningException("Failed to parser web event", e)
        }
    }
}
