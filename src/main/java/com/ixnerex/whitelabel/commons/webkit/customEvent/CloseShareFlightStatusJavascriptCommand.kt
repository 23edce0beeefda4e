/*
 * Runs the supplied close-share callback when the web page sends its event, recording any
 * exception from it as a breadcrumb instead of letting it propagate.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import app.core2.BaseApplication
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import org.json.JSONObject

class CloseShareFlightStatusJavascriptCommand(
    private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker,
    private val closeShareCallback: (() -> Unit)
) : JavascriptCommand {
    override fun execute(name: String, parameters: JSONObject?) {
        executeCallback()
    }

    private fun executeCallback() {
        try {
            closeShareCallback()
        } catch (e: Exception) {
            // If the exception has no message, the breadcrumb value is the text "null".
            exceptionTracker.trackBreadcrumb(
                NAME,
                mapOf(
                    ERROR to e.message.toString()
                )
            )
        }
    }

    companion object {
        private const val NAME = "closeShareModalJS"
        private const val ERROR = "Error:"
    }
}
