/*
 * Builds the logo-only toolbar main view when the configured main type string is exactly "LOGO". A
 * caller checks canResolver first and then calls createMainView, which returns the view with
 * inflateView already called.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.logo

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.OnlyLogoNavigationMain
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.MainViewFactory

internal class OnlyLogoMainViewFactory : MainViewFactory<OnlyLogoNavigationMain> {

    companion object {
        private const val LOGO_MAIN_VIEW_TYPE = "LOGO"
    }

    /**
     * This is an exact, case-sensitive match, so a null type never matches.
     */
    override fun canResolver(type: String?) = type == LOGO_MAIN_VIEW_TYPE

    override fun createMainView(
        navigationBarIdTrace: String?,
        context: Context,
        styleMain: OnlyLogoNavigationMain?
    ): AbstractWlToolbarMainView<OnlyLogoNavigationMain> {

        return WlToolbarOnlyLogoMainView(context, styleMain).apply {
            inflateView()
        }
    }
}
