/*
 * Handles the SOLID background type. It wraps the given View in a solid background view and
 * applies the color before returning it, so the result is ready to use.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.solid

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type.SolidSecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.AbstractWlToolbarSecondaryItemBackgroundView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.SecondaryItemBackgroundViewFactory

class SolidSecondaryItemBackgroundViewFactory: SecondaryItemBackgroundViewFactory<SolidSecondaryItemBackground> {

    override val secondaryItemBackgroundViewType: String = "SOLID"

    override fun createSecondaryItemBackgroundView(
        styleSecondaryItemBackgroundModel: SolidSecondaryItemBackground?,
        background: View,
    ): AbstractWlToolbarSecondaryItemBackgroundView<SolidSecondaryItemBackground> {
        // A null model is passed through unchanged. inflateView then skips all work, and the View
        // keeps whatever background it had.
        val wlToolbarSolidSecondaryItemBackgroundView = WlToolbarSolidSecondaryItemBackgroundView(
            styleSecondaryItemBackground = styleSecondaryItemBackgroundModel,
            backgroundView = background
        )

        // Inflating here means the background is already set when the caller receives the object,
        // so the caller never needs a separate setup step.
        wlToolbarSolidSecondaryItemBackgroundView.inflateView()
        return wlToolbarSolidSecondaryItemBackgroundView
    }
}
