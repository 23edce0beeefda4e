package app.badges3

import analytics.events.EventType
import app.badges2.Analytics
import app.badges2.BadgeIdSelector
import badgeregistry.BadgeListener
import badgeregistry.BadgeRegistry
import badges.BadgeStore
import badges.BadgeTracker
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.home.widget.BottomNavigationView

class TabBarBadgePresenter(private val tabBar: BottomNavigationView) {

    private val tracker: BadgeTracker = BadgeStore.instance
    private val selectedIds = arrayListOf<String>()

    init {
        val registry = BadgeRegistry.getInstance()
        val listeners = registry.listeners
        // The listener runs refreshBadge each time the registry notifies.
        listeners.add(BadgeListener(registry) { refreshBadge() })
        // Badges already loaded: notify every listener on the registry's handler
        if (registry.currentBadges != null) {
            // Every listener on the registry is posted here, not only the one just added.
            for (listener in listeners) {
                listener.registry.handler.post { listener.callback() }
            }
        }
    }

    private var selectedBadge: BadgeModel? = null

    fun refreshBadge() {
        /* Get the first badge that has not been selected yet */
        val availableBadges = BadgeStore.badges().filter { !selectedIds.contains(it.id) }

        selectedBadge = availableBadges.firstOrNull()

        selectedBadge?.let { badge ->
            val id = badge.id ?: return
            val viewId = badge.viewId ?: return
            // The id is recorded first, so this badge is not selected again even after the
            // tracking calls.
            selectedIds.add(id)

            val totalBadges = BadgeStore.badges()
            val params = mapOf(
                "selectedBadges" to arrayListOf(badge).joinToString(" - ", transform = BadgeIdSelector.selected),
                "totalBadges" to totalBadges.joinToString(" - ", transform = BadgeIdSelector.total),
                "source" to "TabBarBadgePresenter",
            )
            Analytics.eventTracker.track(EventType.REFRESH, "badges", params)
            Analytics.log("BADGE :: REFRESH", params)
            BadgeStore.repository.markShown(viewId, id)

            tabBar.setBadge(viewId, true)
        }


    }
}
