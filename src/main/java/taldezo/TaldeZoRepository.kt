package taldezo

import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.taldezo.domain.model.CampaignStyles

/** Where the in-app view model gets the member's campaigns and the dialog styles; each answer is handed to the callback. */
interface TaldeZoRepository {
    suspend fun accountStyles(callback: (Result<CampaignStyles?>) -> Unit)

    suspend fun accountCampaigns(callback: (Result<List<Campaign>>) -> Unit)
}
