/*
 * Registry that maps a background type string to its factory. Only the solid factory is
 * registered.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background.solid.SolidNavigationIconBackgroundViewFactory

object ToolbarNavigationIconBackgroundFactory {

    private val backgroundViewList: List<NavigationIconBackgroundViewFactory<*>> =
        listOf(SolidNavigationIconBackgroundViewFactory())


    @Suppress("UNCHECKED_CAST")
    fun getBackgroundView(type: String?): NavigationIconBackgroundViewFactory<NavigationIconBackground>? {
        return backgroundViewList.firstOrNull {
            it.getNavigationIconBackgroundViewType() == type
        } as NavigationIconBackgroundViewFactory<NavigationIconBackground>?
    }
}
