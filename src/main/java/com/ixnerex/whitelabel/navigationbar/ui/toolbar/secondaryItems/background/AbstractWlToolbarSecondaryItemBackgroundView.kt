/*
 * Base class for secondary item background views. A subclass applies its background once in
 * inflateView and can react to vertical scroll offsets in onScroll.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground

abstract class AbstractWlToolbarSecondaryItemBackgroundView<StyleSecondaryItemBackground: SecondaryItemBackground>(
    private val styleSecondaryItemBackground: StyleSecondaryItemBackground?,
    private val binding: View,
) {
    abstract fun inflateView()

    abstract fun onScroll(scrollY: Int)
}
