/*
 * Pairs a campaign with its styles, which may be absent.
 */
package cache

import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.taldezo.domain.model.CampaignStyles

data class CampaignData(
        val campaign: Campaign,
        val campaignStyles: CampaignStyles?
)
