/*
 * Contract for picking the next navigation bar tooltip to show and recording shown ones.
 */
package com.ixnerex.whitelabel.navigationbar.tooltips.facade

import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

internal interface NavigationBarTooltipFacade {

    fun getTooltipToDisplay(): TooltipModel?

    fun saveDisplayedTooltip(viewId: String, tooltipId: String)

}
