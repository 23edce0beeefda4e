/*
 * Handles the NONE background type. It never creates a view, so this style leaves the secondary
 * items without a background view object.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.none

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type.NoneSecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.AbstractWlToolbarSecondaryItemBackgroundView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.SecondaryItemBackgroundViewFactory

class NoneSecondaryItemBackgroundViewFactory: SecondaryItemBackgroundViewFactory<NoneSecondaryItemBackground> {

    override val secondaryItemBackgroundViewType: String = "NONE"

    override fun createSecondaryItemBackgroundView(
        styleSecondaryItemBackgroundModel: NoneSecondaryItemBackground?,
        background: View,
    ): AbstractWlToolbarSecondaryItemBackgroundView<NoneSecondaryItemBackground>? {
        // Any input returns null, so no object exists for this type to inflate or to receive
        // scroll offsets. Both arguments are ignored.
        return null
    }
}
