/*
 * Brings every stored topic subscription in line with the current topics while holding the shared
 * mutex; the first failure stops the loop and is tracked, not rethrown.
 */
package app.repository

import app.core2.BaseApplication
import kotlinx.coroutines.sync.withLock

internal suspend fun RegionalTopicManager.resyncTopics() {
    val topicManager = this
    TopicSubscriptionManager.syncMutex.withLock {
        try {
            for (topicInfo in topicManager.getTopics()) {
                TopicSubscriptionManager.syncTopic(topicManager, topicInfo.topicKey, topicInfo.topic)
            }
        }
        catch (ex: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(ex)
        }
    }
}
