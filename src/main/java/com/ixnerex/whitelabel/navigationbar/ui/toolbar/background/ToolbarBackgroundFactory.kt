/*
 * Picks a background factory by its type string. The list holds one transparent and one solid
 * factory, and the lookup returns the first whose type equals the given string, or null when none
 * matches.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.background

import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.solid.SolidBackgroundViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.transparent.TransparentBackgroundViewFactory

import ui.statusbar.StatusBarHelper

internal class ToolbarBackgroundFactory(statusBarUtil: StatusBarHelper) {

    private val backgroundViewList = arrayOf<BackgroundViewFactory<*>>(
        TransparentBackgroundViewFactory(statusBarUtil = statusBarUtil),
        SolidBackgroundViewFactory(),
    ).toList()

    /**
     * The cast is unchecked, so callers must pass a style of the found factory's own model type,
     * or the mismatch surfaces later as a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun getBackgroundView(type: String?): BackgroundViewFactory<NavigationBackground>? =
        backgroundViewList.find { it.backgroundViewType == type } as BackgroundViewFactory<NavigationBackground>?
}
