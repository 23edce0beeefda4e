/*
 * A toolbar main view that only shows the logo layout. The layout is inflated and attached as soon
 * as the view is constructed, and the view ignores scrolling and never claims navigation content.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.logo

import android.content.Context
import android.view.LayoutInflater

import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarOnlyLogoMainViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.OnlyLogoNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainView

internal class WlToolbarOnlyLogoMainView(context: Context, private val style: OnlyLogoNavigationMain?) :
    AbstractWlToolbarMainView<OnlyLogoNavigationMain>(context) {

    /**
     * Inflating with attachToRoot set to true adds the layout as a child of this view, which
     * leaves nothing for inflateView to do.
     */
    private val binding: WlToolbarOnlyLogoMainViewBinding =
        WlToolbarOnlyLogoMainViewBinding.inflate(LayoutInflater.from(context), this, true)


    override fun inflateView() {}

    override fun onScroll(scrollY: Int) {}

    override fun canResolverContent(model: NavigationBarModel?) = false

    /**
     * This is the same string the logo factory accepts in canResolver.
     */
    override val mainViewType: String = "LOGO"

    override val styleMain: OnlyLogoNavigationMain? get() = style
}
