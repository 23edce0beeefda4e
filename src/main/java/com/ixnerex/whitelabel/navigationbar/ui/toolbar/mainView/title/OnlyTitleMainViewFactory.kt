/*
 * Builds the only-title toolbar main view when a main-view type string equals "TITLE". Callers
 * check canResolver first, then call createMainView, which returns a view that is already inflated
 * and styled.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.title

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.OnlyTitleNavigationMain
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.MainViewFactory

internal class OnlyTitleMainViewFactory: MainViewFactory<OnlyTitleNavigationMain> {

    override fun canResolver(type: String?): Boolean {
        // Exact, case-sensitive match, so a null type or a differently cased one such as "title"
        // is rejected.
        return type == TITLE_MAIN_VIEW_TYPE
    }

    override fun createMainView(
        navigationBarIdTrace: String?,
        context: Context,
        styleMain: OnlyTitleNavigationMain?
    ): AbstractWlToolbarMainView<OnlyTitleNavigationMain> {
        val mainView = WlToolbarOnlyTitleMainView(context, styleMain, navigationBarIdTrace)
        mainView.inflateView()
        return mainView
    }

    companion object {
        private const val TITLE_MAIN_VIEW_TYPE = "TITLE"
    }

}
