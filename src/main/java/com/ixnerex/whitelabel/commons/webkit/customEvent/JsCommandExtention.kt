/*
 * Dispatches a named DOM CustomEvent in the WebView's page from any JavascriptCommand, optionally
 * reporting the script and its evaluation result to a callback.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.webkit.WebView
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.newrelic.agent.android.instrumentation.LogInstrumentation

internal fun JavascriptCommand.sendJSResponse(
    eventName: String,
    detail: String?,
    webView: WebView,
    callbackJs: ((String, String) -> Unit)? = null
) {
    // The detail text is pasted into an object literal unescaped, so it must already be valid
    // JavaScript properties such as value: 'true'.
    val javascript = """
            var event = new CustomEvent('$eventName', {
                    detail: {
                        $detail
                    },
                });
            document.dispatchEvent(event);                                   
        """
    LogInstrumentation.d("JavascriptCommand", "sendJSResponse :: $javascript")
    webView.post {
        webView.evaluateJavascript(javascript) { result ->
            callbackJs?.invoke(javascript, result)
        }
    }
}
