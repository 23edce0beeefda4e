/*
 * Builds transparent backgrounds for the "TRANSPARENT" type and passes the shared status bar
 * helper into each view so its scroll animator can restyle the status bar. Each view is inflated
 * before it is returned, which leaves the background colour set with zero alpha.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.transparent

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.TransparentNavigationBackground
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.AbstractWlToolbarBackgroundView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.BackgroundViewFactory

import ui.statusbar.StatusBarHelper

internal class TransparentBackgroundViewFactory(
    private val statusBarUtil: StatusBarHelper
) : BackgroundViewFactory<TransparentNavigationBackground> {
    override val backgroundViewType: String = "TRANSPARENT"

    override fun createNavigationBackgroundView(
        styleBackground: TransparentNavigationBackground?,
        background: View
    ): AbstractWlToolbarBackgroundView<TransparentNavigationBackground> {
        val wlToolbarView = WlToolbarTransparentBackgroundView(
            styleNavigationBackground = styleBackground,
            backgroundView = background,
            statusBarUtil = statusBarUtil
        )
        // Must follow construction; a null style leaves the view's background untouched.
        wlToolbarView.inflateView()
        return wlToolbarView
    }
}
