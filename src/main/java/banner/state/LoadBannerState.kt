/*
 * Banner UI state carrying the URL to load; toString labels it LoadBanner.
 */
package banner.state

import com.ixnerex.whitelabel.tripmode.flow.bannerDraper.model.DraperUiState

data class LoadBannerState(val bannerUrl: String) : DraperUiState() {
    override fun toString(): String = "LoadBanner(bannerUrl=$bannerUrl)"
}
