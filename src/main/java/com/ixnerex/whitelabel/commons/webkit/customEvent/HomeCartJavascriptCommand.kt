/*
 * Passes the cart count that the page sends to the inherited pushEvent, on the WebView's UI
 * thread.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.webkit.WebView
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import org.json.JSONObject

class HomeCartJavascriptCommand(
    private val webView: WebView,
    private val exceptionTracker: ExceptionTracker
) : AbstractCartJavascriptCommand() {

    override fun execute(name: String, parameters: JSONObject?) {
        webView.post {
            // Reads parameters.main_view.count; a missing or non-numeric count gives 0, while null
            // parameters or no main_view object record an exception instead.
            parameters?.optJSONObject(MAIN_VIEW)?.let {
                pushEvent(it.optInt(NUMBER_OF_ITEMS))
            } ?: exceptionTracker.trackException(
                Exception("The event {$name} was received without {$NUMBER_OF_ITEMS} parameter"),
                HomeCartJavascriptCommand::class.simpleName
            )
        }
    }

    companion object {

        private const val MAIN_VIEW = "main_view"
        private const val NUMBER_OF_ITEMS = "count"
    }
}
