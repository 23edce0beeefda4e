package app.boardingpass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.taldezo.commons.adapters.CampaignStorage
import taldezo.CampaignMatcher
import taldezo.TaldeZoRepository
import taldezo.TaldeZoViewModel

class TaldeZoViewModelFactory(
    private val repository: TaldeZoRepository,
    private val campaignMatcher: CampaignMatcher,
    private val campaignStorage: CampaignStorage
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so this always builds TaldeZoViewModel. Requesting another type
     * fails where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TaldeZoViewModel(repository, campaignMatcher, campaignStorage) as T
    }
}
