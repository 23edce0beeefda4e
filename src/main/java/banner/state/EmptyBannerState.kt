/*
 * Banner UI state with no data, exposed as one shared EMPTY instance.
 */
package banner.state

import com.ixnerex.whitelabel.tripmode.flow.bannerDraper.model.DraperUiState

class EmptyBannerState() : DraperUiState() {
    companion object {
        val EMPTY = EmptyBannerState()
    }
}
