/*
 * Contract for reading the current navigation bar configuration, which may be null, and the
 * tooltips that come from it.
 */
package com.ixnerex.whitelabel.navigationbar.repository

import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.utils.ui.tooltip.model.TooltipModel

interface NavigationBarRepository {

    val navigationBarConfigs: NavigationBarConfigModel?

    fun getNavigationBarTooltips(): List<TooltipModel>

}
