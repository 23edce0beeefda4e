/*
 * Supplies the fixed set of six messaging topics a device should follow, built from its country,
 * platform version and user group.
 */
package app.repository

import app.analytics.SitePreferencesProvider
import app.reels.preload.PreloadGroups
import com.google.firebase.messaging.FirebaseMessaging

internal class RegionalTopicManager constructor(
        firebaseMessaging: FirebaseMessaging,
        preferenceManager: SitePreferencesProvider,
        private val countryCode: String,
        private val platformVersion: String,
        private val userGroup: String?
) : TopicSubscriptionManager(firebaseMessaging, preferenceManager) {
    companion object {
        const val VERSION = 0;
    }

    /**
     * Each tag becomes a preference key; for example, tag platformVersion with version 12 gives
     * topic ANDROID12, stored under topic_platformVersion.
     */
    override fun getTopics() = listOf(TopicInfo("all", "ALLUSERS"),
            TopicInfo("platform", "ANDROID"),
            TopicInfo("platformVersion", "ANDROID$platformVersion"),
            TopicInfo("country", countryCode),
            TopicInfo("group1", PreloadGroups.groupFor(1, userGroup)),
            TopicInfo("group2", PreloadGroups.groupFor(2, userGroup)))
}
