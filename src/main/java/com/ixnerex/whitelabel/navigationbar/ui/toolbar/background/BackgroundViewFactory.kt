/*
 * Declares how a background factory is keyed by a type string and builds a background wrapper for
 * a given style and target view.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.background

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground

internal interface BackgroundViewFactory<NavigationBackgroundModel : NavigationBackground> {
    val backgroundViewType: String
    fun createNavigationBackgroundView(
        styleBackground: NavigationBackgroundModel?,
        background: View
    ): AbstractWlToolbarBackgroundView<NavigationBackgroundModel>
}
