/*
 * Command that passes the event name and parameters unchanged to WebKit's post-message listener,
 * read anew on each execution.
 */
package com.ixnerex.webkit.javascript

import com.ixnerex.webkit.config.WebKit

import org.json.JSONException
import org.json.JSONObject

class WebViewTriggerJavascriptCommand() : JavascriptCommand {

    @Throws(JSONException::class)
    override fun execute(name: String, parameters: JSONObject?) {
        WebKit.postMessageListener.sendEvent(name, parameters)
    }
}
