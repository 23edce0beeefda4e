package taldezo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.support.MultiDelegate
import com.ixnerex.taldezo.commons.adapters.CampaignStorage
import com.ixnerex.taldezo.domain.model.CampaignStyles
import com.ixnerex.taldezo.domain.model.Campaign
import flow.TaldeZoRepository
import kotlinx.coroutines.launch

class TaldeZoViewModel(
    private val repository: TaldeZoRepository,
    private val campaignMatcher: MultiDelegate,
    private val campaignStorage: CampaignStorage,
) : ViewModel() {

    private var styles: CampaignStyles? = null

    private var hasLoaded = false

    val campaignsLiveData: MutableLiveData<Pair<String, List<InAppMessageModel>>?> = MutableLiveData()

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

            with(campaignMatcher.proceed(triggerEvent, campaigns)) {
                // Only a Selected.Campaign result is published and stored. Every other result is
                // ignored.
                when (this) {
                    is Selected.Campaign -> {
                        campaignsLiveData.postValue(first to second)
                        // The current date is stored with the selected campaign under the same key
                        // that was posted.
                        campaignStorage.put(
                            first,
                            SavedState(
                                currentDate().toString(Pattern.SIMPLE, defaultTimeZone()),
                                second
                            )
                        )
                    }

                    else -> Unit
                }
            }
        }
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
