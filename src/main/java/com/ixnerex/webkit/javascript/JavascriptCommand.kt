package com.ixnerex.webkit.javascript

import org.json.JSONObject

/**
 * A command run when the page dispatches the event it is registered under
 * (see [EventJavascriptDispatcher]).
 */
interface JavascriptCommand {
    fun execute(name: String, parameters: JSONObject?)
}
