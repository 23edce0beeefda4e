/*
 * Keeps device messaging-topic subscriptions in step with preferences that record, for each topic
 * key, which topic is currently subscribed. Subclasses list the wanted topics, and syncTopic
 * compares each one with the stored value and switches only on a mismatch. subscribeTopic and
 * unsubscribeTopic await the messaging call before updating preferences. All sync runs share one
 * mutex, so they do not interleave.
 */
package app.repository

import app.core2.BaseApplication
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await
import com.ixnerex.whitelabel.commons.services.PreferenceManager

abstract class TopicSubscriptionManager constructor(
        private val firebaseMessaging: FirebaseMessaging,
        private val preferenceManager: PreferenceManager
) {
    /** Where the topic (re)syncs run (CampaignPreloadTask switches to it). */
    internal val dispatcher: CoroutineDispatcher = Dispatchers.IO

    companion object {
        const val SYNC_KEY = "topic"

        /**
         * A single lock for all instances, held by syncTopics and resyncTopics around their whole
         * loops.
         */
        val syncMutex = Mutex()

        // Switches the stored subscription for the key to the target topic, leaving the previously stored one first
        internal suspend fun syncTopic(topicManager: TopicSubscriptionManager, topicKey: String, targetTopic: String) {
            val currentTopic = topicManager.preferenceManager.getProperty(topicKey)
            // A match needs no network call; a null stored value means there is nothing to leave,
            // so only a subscribe follows.
            if (currentTopic == targetTopic) {
                return;
            }
            if (currentTopic != null) {
                // If this throws, the subscribe is skipped and the old key stays stored.
                topicManager.unsubscribeTopic(topicKey, currentTopic)
            }
            topicManager.subscribeTopic(topicKey, targetTopic)
        }
    }

    abstract fun getTopics(): List<TopicInfo>

    internal suspend fun subscribeTopic(topicKey: String, toTopic: String) {
        try {
            firebaseMessaging.subscribeToTopic(toTopic).await();
            // Saved only after the await succeeds, so a failed subscribe leaves the previous
            // preference untouched.
            preferenceManager.saveProperty(topicKey, toTopic)
            BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("firebase-topic-success-subscribe",
                    mapOf(Pair("toTopic", toTopic)))
        }
        catch (ex: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("firebase-topic-error-subscribe",
                    mapOf(Pair("toTopic", toTopic),
                            Pair("Error Description", ex.message)))
            // Rethrown after the breadcrumb so that callers stop their loops and report the
            // exception.
            throw ex
        }
    }

    internal suspend fun unsubscribeTopic(topicKey: String, fromTopic: String) {
        try {
            firebaseMessaging.unsubscribeFromTopic(fromTopic).await()
            preferenceManager.remove(topicKey)
            BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("firebase-topic-success-unsubscribe",
                    mapOf(Pair("fromTopic", fromTopic)))
        }
        catch (ex: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("firebase-topic-error-unsubscribe",
                    mapOf(Pair("fromTopic", fromTopic),
                            Pair("Error Description", ex.message)))
            throw ex
        }
    }
}
