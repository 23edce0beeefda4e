package taldezo

import com.ixnerex.taldezo.commons.adapters.CampaignStorage
import com.ixnerex.taldezo.domain.model.Campaign
import java.util.Calendar
import java.util.Date

/** Picks, among the member's loaded campaigns, the one to show for a trigger event. */
class CampaignMatcher(val storage: CampaignStorage) {

    /**
     * The first of the valid campaigns whose events hold [triggerEvent] (higher priority first) that
     * needs no tracking permission and is due: never shown, frequency 0, or shown more than
     * `frequency` days ago (the display time kept in [storage]). Null when none is.
     */
    fun proceed(triggerEvent: String, campaigns: List<Campaign>): Campaign? =
        campaigns.asSequence()
            .filter { it.events?.contains(triggerEvent) == true && it.isValid() }
            .sortedByDescending { it.priority }
            .filter { !it.allowTrackingRequiredPermission() }
            .firstOrNull { isDue(it) }

    private fun isDue(campaign: Campaign): Boolean {
        val lastShown = storage.getCampaign(campaign.id) ?: return true
        if (campaign.frequency == 0) return true
        val calendar = Calendar.getInstance()
        calendar.time = Date(lastShown.toLong())
        calendar.add(Calendar.DATE, campaign.frequency)
        return !calendar.time.after(Date())
    }
}
