/*
 * Replies to the page with whether this is the app's first open: each execute calls the supplied
 * check again, sends the result as a firstOpenApp.complete event through sendJSResponse, and
 * records a breadcrumb once the WebView has run the script.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.webkit.WebView
import app.core2.BaseApplication
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import org.json.JSONObject

class FirstOpenAppJavascriptCommand(
    private val isFirstOpenApp: (() -> Boolean),
    private val webView: WebView,
    private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker,
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        sendEvent(isFirstOpenApp().toString(), webView)
    }

    private fun sendEvent(
        value: String,
        webView: WebView
    ) {
        // For a first open the detail body is value: 'true', becoming the event's detail.value
        // string; otherwise it is 'false'.
        val detail = """
                        value: '$value'
                     """
        val eventName = "firstOpenApp.complete"

        sendJSResponse(
            eventName, detail, webView
        ) { javascript: String, result: String ->
            exceptionTracker.trackBreadcrumb(
                BREADCRUMB_NAME,
                mapOf(
                    "message" to "Sent to firstOpenApp completed event",
                    "javascript" to javascript,
                    "result" to result
                )
            )
        }
    }

    companion object {
        private const val BREADCRUMB_NAME = "FIRST_OPEN_APP"
    }
}
