package app.core2

/**
 * An event on the app's event bus: subscribers register for a topic ("AUTH", "PERMISSION",
 * "GENERAL", "WEB", ...) and receive every event posted under it, by event name ("LOGIN",
 * "LOGOUT", ...), with optional data and an optional sub-topic.
 */
data class AnalyticsEvent(
    val topicName: String,
    val eventName: String,
    val data: Map<String, Any?>? = null,
    val subTopicName: String? = null,
)
