/*
 * Maps a campaign to its name; NAME_MAPPER is one shared instance.
 */
package app.pelvifen

import com.ixnerex.taldezo.domain.model.Campaign

internal class CampaignNameMapper : (Campaign) -> String {

    override fun invoke(campaign: Campaign): String {
        return campaign.name
    }

    companion object {
        @JvmField
        val NAME_MAPPER = CampaignNameMapper()
    }
}
