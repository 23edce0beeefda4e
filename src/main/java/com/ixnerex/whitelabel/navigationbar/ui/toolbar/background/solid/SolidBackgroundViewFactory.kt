/*
 * Builds solid backgrounds for the "SOLID" type by wrapping the view and style in a
 * WlToolbarSolidBackgroundView and inflating it before returning, so the colour is already applied
 * when the caller receives it.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.solid

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.type.SolidNavigationBackground
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.AbstractWlToolbarBackgroundView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.BackgroundViewFactory

internal class SolidBackgroundViewFactory : BackgroundViewFactory<SolidNavigationBackground> {

    override val backgroundViewType: String = "SOLID"

    override fun createNavigationBackgroundView(
        styleBackground: SolidNavigationBackground?,
        background: View
    ): AbstractWlToolbarBackgroundView<SolidNavigationBackground> {
        val wlToolbarView = WlToolbarSolidBackgroundView(
            styleNavigationBackground = styleBackground,
            backgroundView = background
        )
        // Inflating here means callers never get an unstyled view; with a null style nothing is
        // applied.
        wlToolbarView.inflateView()
        return wlToolbarView
    }

}
