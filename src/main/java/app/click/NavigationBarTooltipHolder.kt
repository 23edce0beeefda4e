package app.click

import android.view.View
import com.ixnerex.whitelabel.navigationbar.tooltips.facade.NavigationBarTooltipFacade

/**
 * Holds the lazily created tooltip helper for the navigation bar.
 */
class NavigationBarTooltipHolder(
	private val rootView: View,
	private val navigationBarTooltipFacade: NavigationBarTooltipFacade
) {
	/**
	 * Built on first access, so creating the holder does not create the fold.
	 */
	@JvmField
	val tooltipLazy = lazy { NavigationBarTooltipFold(rootView, navigationBarTooltipFacade) }
}
