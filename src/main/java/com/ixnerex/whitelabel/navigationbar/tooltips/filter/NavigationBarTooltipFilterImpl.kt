package com.ixnerex.whitelabel.navigationbar.tooltips.filter

import com.ixnerex.whitelabel.navigationbar.tooltips.storage.NavigationBarTooltipsStorage
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

internal class NavigationBarTooltipFilterImpl(
    private val navigationBarTooltipsStorage: NavigationBarTooltipsStorage,
) : NavigationBarTooltipFilter {

    // Returns the first tooltip that has not been displayed yet, or null if all were shown.
    override fun filter(tooltips: List<TooltipModel>): TooltipModel? {

        // Read once per call; an empty input list returns null.
        val tooltipsDisplayed = navigationBarTooltipsStorage.getTooltipsDisplayed()

        for (tooltip in tooltips) {
            // Matches on tooltipId alone, so a record saved from any view or country counts as
            // displayed.
            if (tooltipsDisplayed.none { it.tooltipId == tooltip.id }) {
                return tooltip
            }
        }

        return null
    }

}
