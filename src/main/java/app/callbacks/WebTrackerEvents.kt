package app.callbacks

import analytics.UpaTracker

/**
 * Sends an event a web page posts to the tracker ("webview.trackerEvent": a topic and its
 * attributes) as a UPA event of that topic, without the company id. The page sends
 * user_datetime as text; it goes on as a number when it is one.
 */
object WebTrackerEvents {

    fun trackEvent(topic: String, eventAttributes: Map<String, Any?>) {
        // The attributes are copied so the caller's map is never modified.
        val attributes = LinkedHashMap<String, Any?>(eventAttributes)
        // A missing or non-numeric user_datetime is left as it was.
        try {
            attributes["user_datetime"] = (eventAttributes["user_datetime"] as String).toLong()
        } catch (e: Exception) {
        }
        UpaTracker.track(topic, attributes, null, false)
    }
}
