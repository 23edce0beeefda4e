/*
 * Contract for one background style type. A lookup matches secondaryItemBackgroundViewType against
 * the requested type string. createSecondaryItemBackgroundView may return null when that style
 * needs no view.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground

interface SecondaryItemBackgroundViewFactory<SecondaryItemBackgroundModel: SecondaryItemBackground> {

    val secondaryItemBackgroundViewType: String

    fun createSecondaryItemBackgroundView(
        styleSecondaryItemBackgroundModel: SecondaryItemBackgroundModel?,
        background: View,
    ): AbstractWlToolbarSecondaryItemBackgroundView<SecondaryItemBackgroundModel>?
}
