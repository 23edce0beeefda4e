/*
 * Immutable event record with topic, optional sub-topic, name and optional data map.
 */
package app.core2

data class Event(
    val topicName: String,
    val subTopicName: String? = null,
    val eventName: String,
    val data: Map<String, Any?>? = null
)
