/*
 * Base for views that paint a navigation icon's background from an optional style model.
 * Subclasses apply the style in inflateView and may react to scroll offsets in onScroll.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType.NavigationIconBackground

abstract class AbstractWlToolbarNavigationIconBackgroundView<StyleNavigationIconBackground : NavigationIconBackground>(
    private val binding: View
) {
    abstract val styleNavigationIconBackground: StyleNavigationIconBackground?

    abstract fun inflateView()

    abstract fun onScroll(scrollY: Int)

}
