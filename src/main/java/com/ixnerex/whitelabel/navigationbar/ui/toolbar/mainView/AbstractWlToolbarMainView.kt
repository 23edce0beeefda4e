package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView

import android.content.Context
import android.widget.LinearLayout

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

/**
 * Abstract class view for the toolbar (UI) to be determine the behavior and presentation of the main view.
 */
internal abstract class AbstractWlToolbarMainView<StyleMain : NavigationMain>(context: Context) : LinearLayout(context) {
    /**
     * Null when the view has no style, as in WlToolbarMainViewImpl.
     */
    abstract val styleMain: StyleMain?
    abstract fun inflateView()

    abstract fun onScroll(scrollY: Int)

    /**
     * Tells whether this view can display the given model; the model may be null.
     */
    abstract fun canResolverContent(model: NavigationBarModel?): Boolean
    /**
     * Type key identifying this main view.
     */
    abstract val mainViewType: String
}
