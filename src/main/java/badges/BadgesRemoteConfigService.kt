/*
 * Reads badge definitions from typed remote config as JSON lists of BadgeModel. A per-country key
 * is preferred over a regional default. The country code comes from the application's site
 * settings. The chosen list then goes through the repository's filter, and any failure is reported
 * and becomes null.
 */
package badges

import app.core2.BaseApplication
import app.database.migrations.BoardingPassRepository
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel

class BadgesRemoteConfigService(private val remoteConfig: BoardingPassRepository) {

    /**
     * Computed once per instance and reused for both config lookups.
     */
    private val badgeListType = BadgeListTypeToken().getType()

    /**
     * The country key wins, falling back to BADGES_CONFIG_LATAM. Results are filtered and then
     * sorted by ascending priority. Any exception is reported and yields null.
     */
    suspend fun fetchBadges(): List<BadgeModel>? {
        return try {
            (readBadgesConfig()
                ?: TypedRemoteConfig.getList("BADGES_CONFIG_LATAM", badgeListType, false) as List<BadgeModel>?)
                ?.let {
                    remoteConfig.filterBadges(it).sortedBy { badge -> badge.priority }
                }
        } catch (e: Exception) {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                Exception("BadgesRemoteConfigService", e)
            )
            null
        }
    }

    /**
     * Builds the key from the uppercased country code, so "br" gives BADGES_CONFIG_BR. A null
     * country code yields null without a lookup. Exceptions are caught only when this is called
     * through fetchBadges.
     */
    fun readBadgesConfig(): List<BadgeModel>? =
        BaseApplication.instance.settings.siteConfig.countryCode?.uppercase()
            ?.let { "BADGES_CONFIG_$it" }?.let {
                TypedRemoteConfig.getList(it, badgeListType, false) as List<BadgeModel>?
            }
}
