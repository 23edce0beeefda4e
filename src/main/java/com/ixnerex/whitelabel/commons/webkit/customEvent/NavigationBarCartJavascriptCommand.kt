/*
 * Passes cart item counts sent by the page on to the navigation bar through the base class's
 * pushEvent. The work is queued on the WebView's UI thread. A command without parameters is
 * reported as an exception instead of being pushed.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.webkit.WebView
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import org.json.JSONObject

/**
 * Javascript command to listen to the cart events dispatched for the navigation bar
 */
class NavigationBarCartJavascriptCommand(private val webView: WebView, private val exceptionTracker: ExceptionTracker)
    : AbstractCartJavascriptCommand() {

    override fun execute(name: String, parameters: JSONObject?) {
        webView.post {
            if (parameters != null) {
                // optInt returns 0 when the key is missing or not numeric, so an object without
                // "itemsQuantity" pushes 0 and reports nothing.
                val itemsInCart = parameters.optInt(NUMBER_OF_ITEMS)
                pushEvent(itemsInCart)
            } else {
                // The braces are literal text around the event name and the key name.
                exceptionTracker.trackException(Exception("The event {$name} was received without {$NUMBER_OF_ITEMS} parameter"), NavigationBarCartJavascriptCommand::class.simpleName)
            }
        }
    }

    companion object {
        private const val NUMBER_OF_ITEMS = "itemsQuantity"
    }
}
