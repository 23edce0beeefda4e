/*
 * Receives JavaScript command messages, reads their type field and runs the listed NativeTrigger
 * whose TriggerType matches. A missing type and any thrown exception are sent to the
 * ExceptionTracker, along with the serialized parameters and the command name. The companion
 * defines a page-level JS function, showBottomSheetWithContent, whose event payload has the shape
 * that the bottom-sheet trigger reads. configure must be called with a WebView to install that
 * function.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers

import android.content.Intent
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import org.json.JSONObject

@Instrumented
class NativeTriggersJsCommand(
    private val exceptionTracker: ExceptionTracker,
    private val startForResult: ActivityResultLauncher<Intent>
) : JavascriptCommand {

    /**
     * Triggers are searched in list order and share this command's tracker and launcher, so a new
     * trigger type must be added here to be reachable.
     */
    private val triggers: List<NativeTrigger> = listOf(
        ShowWebInBottomSheetTrigger(exceptionTracker, startForResult)
    )

    override fun execute(name: String, parameters: JSONObject?) {
        // opt gives null for a missing key, and the safe cast gives null for a non-string value
        // such as a number; the blank check handles both cases.
        val type = parameters?.opt("type") as? String
        LogInstrumentation.d("SHOW_WEB_IN_BOTTOM_SHEET", "Mensaje Js recibido parameters :: $parameters \n name :: $name \n type :: $type")
        try {
            if (type.isNullOrBlank()) {
                exceptionTracker.trackException(
                    exception = Exception("Null or empty parameter type"),
                    caller = NativeTriggersJsCommand::class.simpleName,
                    attributes = mapOf("Parameters" to parameters?.let { JSONObjectInstrumentation.toString(it) }, "Name" to name)
                )
                return
            }

            // valueOf is exact and case-sensitive, and it throws IllegalArgumentException for an
            // unknown name, which the catch below records; a known type with no listed trigger
            // does nothing.
            triggers
                .find { it.type == TriggerType.valueOf(type) }
                ?.execute(parameters)

        } catch (e: Exception) {
            exceptionTracker.trackException(
                exception = e,
                caller = NativeTriggersJsCommand::class.simpleName,
                attributes = mapOf("Parameters" to parameters?.let { JSONObjectInstrumentation.toString(it) }, "Name" to name)
            )
        }
    }

    @Instrumented
    companion object {
        // Defines a JS helper that dispatches the native bottom sheet trigger event
        private fun injectBottomSheetScript(webView: WebView) {
            val script = """
    
    function showBottomSheetWithContent(htmlContent, fakeUrl, minHeight) {
        const event = new CustomEvent('webview.nativeTriggers', {
            detail: {
                type: 'SHOW_WEB_IN_BOTTOM_SHEET',
                detail: htmlContent,
                fake_url: fakeUrl,
                min_height: minHeight
            }
        });
        document.dispatchEvent(event);
    }
    
"""
            webView.evaluateJavascript(script) {
                LogInstrumentation.d("NativeTriggersJsCommand", "configured")
            }
        }

        fun configure(webView: WebView) {
            // post queues the injection on the WebView's thread, because evaluateJavascript has to
            // run on the UI thread.
            webView.post { injectBottomSheetScript(webView) }
        }
    }
}
