package app.config2

import app.core2.Event
import com.ixnerex.webkit.config.PostMessageListener
import analytics.events.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Implementación de PostMessageListener que registra los eventos enviados por la web
 */
class PostMessageListenerImpl(
    /**
     * Para envío de eventos desde la web
     */
    private val eventTracker: EventBus
) : PostMessageListener {

    /**
     * getString throws JSONException when "name" is missing, so the caller gets the error.
     */
    @Throws(JSONException::class)
    override fun sendEvent(eventName: String, eventParams: JSONObject?) {
        // eventName is not used; the event name comes from the "name" field, and null params post
        // nothing.
        eventParams?.getString("name")?.let {
            eventTracker.postUpdate(Event(topicName = "WEB", eventName = it))
        }
    }
}
