/*
 * Pairs a topic tag with a topic name and derives the preference key from the tag.
 */
package app.repository

class TopicInfo(
        val topicTag: String,
        val topic: String
) {
    // Preference key under which the subscribed topic is stored
    val topicKey = "${TopicSubscriptionManager.SYNC_KEY}_$topicTag"

    /**
     * Equality and hash use tag and topic only; topicKey follows from the tag, so it adds nothing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicInfo) return false

        if (topicTag != other.topicTag) return false
        if (topic != other.topic) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topicTag.hashCode()
        result = 31 * result + topic.hashCode()
        return result
    }

    override fun toString(): String {
        return "TopicInfo(topicTag=$topicTag, topic=$topic)"
    }
}
