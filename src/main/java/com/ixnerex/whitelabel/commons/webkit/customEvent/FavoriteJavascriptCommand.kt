/*
 * Answers the page's favorite event by running the inherited pushEvent on the WebView's UI thread,
 * ignoring parameters.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.webkit.WebView
import org.json.JSONObject

class FavoriteJavascriptCommand(private val webView: WebView) : AbstractFavoriteJavascriptCommand() {

    override fun execute(name: String, parameters: JSONObject?) {
        webView.post { pushEvent() }
    }
}
