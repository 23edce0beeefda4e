/*
 * Holds one tracking event, its attributes, optional topic and timestamp, compared by value.
 */
package analytics

import app.helpers.HelperUtils

class UpaEvent(
    val attributes: Map<String, Any?>,
    val topic: String?,
    val dateTime: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is UpaEvent) {
            return (topic == other.topic
                    && dateTime == other.dateTime
                    && attributes == other.attributes)
        }
        return false
    }

    /**
     * Combines topic, dateTime and attributes, the same fields equals compares, so equal events
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = (topic?.hashCode() ?: 0) * 31
        result = HelperUtils.combineLongHash(result, 31, dateTime)
        return (attributes.hashCode() + result) * 31 + 1
    }

    override fun toString(): String {
        return "Event(topic=$topic, dateTime=$dateTime, attributes=$attributes, immediate=${true})"
    }

}
