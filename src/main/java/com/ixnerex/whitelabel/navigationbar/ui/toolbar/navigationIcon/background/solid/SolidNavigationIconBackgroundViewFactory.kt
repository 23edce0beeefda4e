/*
 * Factory for solid-color navigation icon backgrounds, registered under the type "SOLID".
 * createNavigationIconBackgroundView wraps the target View and applies the style right away.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background.solid

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.type.SolidNavigationIconBackground
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background.AbstractWlToolbarNavigationIconBackgroundView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background.NavigationIconBackgroundViewFactory

class SolidNavigationIconBackgroundViewFactory :
    NavigationIconBackgroundViewFactory<SolidNavigationIconBackground> {

    override fun getNavigationIconBackgroundViewType(): String {
        // ToolbarNavigationIconBackgroundFactory matches this by exact equality, so changing the
        // string changes which type requests reach this factory.
        return SOLID_BACKGROUND_VIEW_TYPE
    }

    override fun createNavigationIconBackgroundView(
        styleNavigationIconBackground: SolidNavigationIconBackground?,
        background: View
    ): AbstractWlToolbarNavigationIconBackgroundView<SolidNavigationIconBackground> {
        val navigationIconBackgroundView =
            WlSolidNavigationIconBackgroundView(styleNavigationIconBackground, background)
        // inflateView runs here so the returned view's background is already painted. A null style
        // leaves the target View unchanged.
        navigationIconBackgroundView.inflateView()
        return navigationIconBackgroundView
    }


    companion object {
        private const val SOLID_BACKGROUND_VIEW_TYPE = "SOLID"
    }
}
