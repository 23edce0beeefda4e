package com.ixnerex.webkit.config

import org.json.JSONObject

/**
 * Receives the events the page posts through the PostMessageListenerWebInterface bridge.
 */
interface PostMessageListener {
    fun sendEvent(eventName: String, params: JSONObject?)
}
