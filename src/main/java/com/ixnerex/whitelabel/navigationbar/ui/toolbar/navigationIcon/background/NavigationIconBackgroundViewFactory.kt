/*
 * Contract for factories that build a background view for a style onto a given View. The type
 * string returned by getNavigationIconBackgroundViewType is how
 * ToolbarNavigationIconBackgroundFactory picks a factory.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground

interface NavigationIconBackgroundViewFactory<NavigationIconBackgroundViewModel : NavigationIconBackground> {
    fun createNavigationIconBackgroundView(
        styleNavigationIconBackground: NavigationIconBackgroundViewModel?,
        background: View
    ): AbstractWlToolbarNavigationIconBackgroundView<NavigationIconBackgroundViewModel>

    fun getNavigationIconBackgroundViewType(): String

}
