package campaign

import com.ixnerex.taldezo.domain.model.CampaignStyles
import kotlinx.coroutines.sync.Mutex

// In-memory cache of the in-app message styles
object CampaignStylesHolder {
    /**
     * Read and written by CampaignStylesLoader while holding lock; null means not loaded yet.
     */
    var cachedStyles: CampaignStyles? = null
    val lock = Mutex()
}
