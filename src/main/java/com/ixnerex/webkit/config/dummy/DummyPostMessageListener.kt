/*
 * Post-message listener that discards every event name and JSON payload, including null payloads.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.PostMessageListener
import org.json.JSONObject

internal object DummyPostMessageListener : PostMessageListener {
    override fun sendEvent(eventName: String, params: JSONObject?) {
        //no op
    }
}
