/*
 * Loads the badge list once from a remote-config JSON property, using Gson with a custom adapter
 * for conditions, and decides which badge to show. nextBadgeToShow drops badges already tapped or
 * whose conditions fail, sorts the rest by ascending priority and returns the first one whose
 * frequency window has passed. badgeTapped writes to BadgeStorage, which both selection checks
 * read.
 */
package com.ixnerex.whitelabel.home.badges

import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.home.badges.model.BadgeCondition
import com.ixnerex.whitelabel.home.badges.model.BadgeConditionDeserializer
import com.ixnerex.whitelabel.home.badges.model.BadgeConfig
import com.ixnerex.whitelabel.home.badges.storage.BadgeStorage
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object BadgeManager {

    private const val BADGE_CONFIG_KEY = "AND_BADGES_CONFIG"
    /**
     * Parsed only once, when the object is first initialized, so later remote-config changes are
     * not reread here.
     */
    private var configs: List<BadgeConfig>? = parseBadgeConfigsFromJson()

    /** The configured badges (a badge may replace its tab's URL with its switchURL). */
    val badges: List<BadgeConfig> get() = configs.orEmpty()

    fun nextBadgeToShow(): BadgeConfig? {
        // The lowest priority number wins. For example, if eligible badges have priorities 3 and
        // 1, the badge with 1 is returned unless its frequency check fails, in which case the
        // badge with 3 is returned.
        return configs?.filter { !it.wasPreviouslyTapped() && it.matchAllConditions() }
                ?.sortedBy { it.priority }
                ?.firstOrNull { it.matchesFrequency() }
    }

    fun badgeTapped(config: BadgeConfig) {
        if(config.frequency > 0)
            BadgeStorage.storeTappedBadgeDate(config.id)

        BadgeStorage.registerTappedBadge(config.id)
    }

    private fun parseBadgeConfigsFromJson(): List<BadgeConfig>? {
        val tripsJson = TypedRemoteConfig.getRawProperty(BADGE_CONFIG_KEY, false)
        val gson = GsonBuilder()
                .registerTypeAdapter(BadgeCondition::class.java, BadgeConditionDeserializer())
                .create()
        val type = object : TypeToken<List<BadgeConfig>>() {}.type
        return gson.fromJson(tripsJson, type)
    }
}
