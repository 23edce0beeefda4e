package com.ixnerex.whitelabel.navigationbar.ui.toolbar.background

import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType.NavigationBackground

/**
 * Abstract class view for the toolbar (UI) to be determine the behavior and presentation of the background.
 */
internal abstract class AbstractWlToolbarBackgroundView<StyleNavigationBackground : NavigationBackground>(
    private val binding: View
) {
    /**
     * Null when no style was given; the views shown then leave the background color unchanged.
     */
    abstract val styleNavigationBackground: StyleNavigationBackground?
    abstract fun inflateView()
    /**
     * Receives the current vertical scroll offset; a background that does not react to scrolling
     * leaves it empty.
     */
    abstract fun onScroll(scrollY: Int)
}
