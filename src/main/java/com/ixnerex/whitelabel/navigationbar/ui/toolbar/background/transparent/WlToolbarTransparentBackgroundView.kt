/*
 * Provides a toolbar background that starts fully transparent and reacts to scrolling. Inflation
 * applies the style colour with alpha forced to 0. Each scroll offset is then forwarded to two
 * animators, one for the toolbar background view and one for the status bar, and both get the same
 * style colour. A colour that fails to parse is reported through tracking and leaves the
 * background as it was.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.transparent

import android.app.Activity
import android.graphics.Color
import android.view.View

import androidx.core.graphics.ColorUtils

import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.TransparentNavigationBackground
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.ui.animation.StatusBarStyleAnimator
import com.ixnerex.whitelabel.navigationbar.ui.animation.ToolbarBackgroundAnimator
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.AbstractWlToolbarBackgroundView

import ui.statusbar.StatusBarHelper

internal class WlToolbarTransparentBackgroundView(
    override val styleNavigationBackground: TransparentNavigationBackground?,
    private val backgroundView: View,
    private val statusBarUtil: StatusBarHelper
) : AbstractWlToolbarBackgroundView<TransparentNavigationBackground>(
    binding = backgroundView
) {

    private val toolbarBackgroundAnimator = ToolbarBackgroundAnimator(backgroundView)
    /**
     * The window is null when the view's context is not an Activity, such as a wrapped context,
     * and the animator receives that null as is.
     */
    private val statusBarStyleAnimator =
        StatusBarStyleAnimator(
            (backgroundView.context as? Activity)?.window,
            statusBarUtil = statusBarUtil,
        )

    override fun inflateView() {
        styleNavigationBackground?.let { styleNavigation ->
            try {
                // We need alpha 0
                val color = Color.parseColor(styleNavigation.backgroundColor)
                // Example: a parsed 0xFF2196F3 becomes 0x002196F3, which keeps the same RGB but is
                // invisible.
                backgroundView.setBackgroundColor(ColorUtils.setAlphaComponent(color, 0))
            } catch (e: Exception) {
                NavigationBarTrackImpl.trackException(
                    exception = e,
                    caller = "WlToolbarTransparentBackgroundView",
                    message = "Cannot apply background color"
                )
            }
        }
    }

    override fun onScroll(scrollY: Int) {
        toolbarBackgroundAnimator.onScroll(scrollY = scrollY, navigationBackgroundView = styleNavigationBackground)
        statusBarStyleAnimator.onScroll(scrollY = scrollY, color = styleNavigationBackground?.backgroundColor)
    }
}
