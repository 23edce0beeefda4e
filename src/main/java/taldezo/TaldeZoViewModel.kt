package taldezo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cache.CampaignData
import com.ixnerex.taldezo.commons.adapters.CampaignStorage
import com.ixnerex.taldezo.domain.model.CampaignStyles
import com.ixnerex.taldezo.domain.model.Campaign
import kotlinx.coroutines.launch

class TaldeZoViewModel(
    private val repository: TaldeZoRepository,
    private val campaignMatcher: CampaignMatcher,
    private val campaignStorage: CampaignStorage,
) : ViewModel() {

    private var styles: CampaignStyles? = null

    private var hasLoaded = false

    /** True from posting a campaign to [isEvaluated] until it is marked displayed: one campaign at a time. */
    var isShowing = false

    /** The campaign picked for the last trigger, with the dialog styles, for the home to show. */
    val isEvaluated: MutableLiveData<CampaignData> = MutableLiveData()

    private var campaigns: List<Campaign> = emptyList()

    /**
     * Campaigns load on the first trigger. If none come back, hasLoaded stays false and the next
     * trigger tries the load again.
     */
    fun triggerCampaign(triggerEvent: String) {
        viewModelScope.launch {
            if (!hasLoaded) {
                accountCampaigns()
                if (campaigns.isEmpty()) {
                    return@launch
                } else {
                    hasLoaded = true
                }
            }

            val campaign = campaignMatcher.proceed(triggerEvent, campaigns) ?: return@launch
            // Nothing is posted while another campaign is still showing.
            if (!isShowing) {
                isShowing = true
                isEvaluated.postValue(CampaignData(campaign, styles))
            }
        }
    }

    /**
     * Stores the display time of [campaign] (its frequency counts from it) and lets the next one
     * show; isShowing is cleared first, so a failed save still does.
     */
    fun markCampaignAsDisplayed(campaign: Campaign) {
        try {
            isShowing = false
            campaignStorage.putCampaignShown(campaign.id)
        } catch (e: Exception) {
            AppServices.logger()?.logError("Can't save that campaign was displayed", e)
        }
    }

    /** The campaigns are the member's: after a login the next trigger loads them again. */
    fun onUserLoggedIn() {
        hasLoaded = false
    }

    private suspend fun accountCampaigns() {
        // A failed result leaves the previous styles and campaigns in place.
        repository.accountStyles({
            val stylesOk = it.getOrNull()
            if (stylesOk != null) {
                this.styles = stylesOk

            }
        })

        repository.accountCampaigns({
            it.getOrNull()?.let { list ->
                campaigns = list
            }
        })
    }
}
