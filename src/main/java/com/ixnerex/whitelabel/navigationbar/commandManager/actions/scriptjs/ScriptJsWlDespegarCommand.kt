/*
 * Runs SCRIPT_JS actions by evaluating the action's JavaScript in the given WebView. It records a
 * breadcrumb before sending the script and another when the result returns. A null script records
 * an exception instead and leaves the WebView untouched.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager.actions.scriptjs

import android.webkit.WebView
import actions.core.ActionExecutor
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.ScriptJsWlAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import logging.PrefixLogger

@Instrumented
class ScriptJsWlDespegarCommand(
    private val webView: WebView
) : ActionExecutor {
    /**
     * Only a ScriptJsWlAction may reach here, because other types make the cast throw.
     */
    override fun execute(action: WlAction) {
        execute(action as ScriptJsWlAction)
    }

    fun execute(action: ScriptJsWlAction) {
        val script = action.script
        script?.let {
            LogInstrumentation.d("JavascriptCommand", "sendJS :: $it")
            NavigationBarTrackImpl.trackBreadcrumb(
                mapOf(
                    MESSAGE to "Send script WebView",
                    SCRIPT to script
                )
            )
            // Posting to the WebView's queue runs evaluateJavascript on its UI thread, as WebView
            // requires, so this method can be called from any thread. The "Send script" breadcrumb
            // is therefore logged before the script actually runs.
            webView.post {
                // The callback receives the script's result as a JSON-encoded string, which is
                // both logged and attached to a breadcrumb.
                webView.evaluateJavascript(script) { result ->
                    PrefixLogger.logWithPrefix("evaluateJavascript :: ", result, "JavascriptCommand")
                    NavigationBarTrackImpl.trackBreadcrumb(
                        mapOf(
                            MESSAGE to "evaluateJavascript callback WebView",
                            CALLBACK to result
                        )
                    )
                }
            }
        } ?: NavigationBarTrackImpl.trackException(Exception("Action script is null"), "ScriptJsWlDespegarCommand")
    }

    /**
     * These are the keys used in the breadcrumb maps.
     */
    companion object {
        private const val MESSAGE = "message"
        private const val SCRIPT = "script"
        private const val CALLBACK = "callback"
    }
}
