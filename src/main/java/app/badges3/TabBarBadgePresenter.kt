package app.badges3

import analytics.events.EventType
import app.analytics2.LoggerDefaults
import com.ixnerex.whitelabel.home.badges.BadgeManager
import com.ixnerex.whitelabel.home.badges.model.BadgeConfig
import com.ixnerex.whitelabel.home.widget.BottomNavigationView

/**
 * The tab bar's badge: the remote badge configs (BadgeManager) are read once, so the bar refreshes
 * its badge when its tabs are set (BottomNavigationView.setNavigation).
 */
class TabBarBadgePresenter(private val tabBar: BottomNavigationView) {

    private val selectedIds = arrayListOf<String>()

    private var selectedBadge: BadgeConfig? = null

    fun refreshBadge() {
        /* Get the first badge that has not been selected yet */
        val availableBadges = badges().filter { !selectedIds.contains(it.id) }

        selectedBadge = availableBadges.firstOrNull()

        selectedBadge?.let { badge ->
            val id = badge.id
            val viewId = badge.viewId
            // The id is recorded first, so this badge is not selected again even after the
            // tracking calls.
            selectedIds.add(id)

            val totalBadges = badges()
            val params = mapOf(
                "selectedBadges" to arrayListOf(badge).joinToString(" - ") { it.id },
                "totalBadges" to totalBadges.joinToString(" - ") { it.id },
                "source" to "TabBarBadgePresenter",
            )
            LoggerDefaults.config.trackInteraction(EventType.REFRESH, "badges", params)
            LoggerDefaults.tracker.trackBreadcrumb("BADGE :: REFRESH", params)
            BadgeManager.badgeTapped(badge)

            tabBar.setBadge(viewId, true)
        }


    }

    /** The badges due now: conditions met, not tapped before, frequency passed; by priority. */
    private fun badges(): List<BadgeConfig> =
        BadgeManager.badges.filter { !it.wasPreviouslyTapped() && it.matchAllConditions() && it.matchesFrequency() }
            .sortedBy { it.priority }
}
