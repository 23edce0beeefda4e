package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background

import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background.solid.SolidNavigationIconBackgroundViewFactory

object ToolbarNavigationIconBackgroundFactory {

    private val backgroundViewList: List<NavigationIconBackgroundViewFactory<*>> =
        listOf(SolidNavigationIconBackgroundViewFactory())


    fun getBackgroundView(type: String?): NavigationIconBackgroundViewFactory<*>? {
        // The first exact match wins. An unknown type yields null, and so does a null one because
        // every registered type is non-null.
        return backgroundViewList.firstOrNull {
            it.getNavigationIconBackgroundViewType() == type
        }
    }
}
