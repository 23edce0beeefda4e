/*
 * Subscribes to every current topic under the shared mutex without comparing or unsubscribing
 * stored topics; the first failure ends the loop and is only tracked.
 */
package app.repository

import app.core2.BaseApplication
import kotlinx.coroutines.sync.withLock

internal suspend fun RegionalTopicManager.syncTopics() {
    val topicManager = this
    TopicSubscriptionManager.syncMutex.withLock {
        try {
            for (topicInfo in topicManager.getTopics()) {
                topicManager.subscribeTopic(topicInfo.topicKey, topicInfo.topic)
            }
        }
        catch (ex: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(ex)
        }
    }
}
