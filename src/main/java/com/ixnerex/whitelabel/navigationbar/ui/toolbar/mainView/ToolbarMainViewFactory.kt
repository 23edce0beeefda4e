/*
 * Chooses a main-view factory for a type string. Three factories are tried in list order (title,
 * then search box, then logo), and the first whose canResolver accepts the type wins; null means
 * none accepted. Only the search box factory receives the click listener.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.logo.OnlyLogoMainViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.common.SearchBoxMainViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.title.OnlyTitleMainViewFactory

internal class ToolbarMainViewFactory(onMainViewClickListener: ((NavigationMain) -> Unit)?) {

    private val mainViewList = arrayOf<MainViewFactory<*>>(
        OnlyTitleMainViewFactory(),
        SearchBoxMainViewFactory(onMainViewClickListener = onMainViewClickListener),
        OnlyLogoMainViewFactory()
    ).toList()

    @Suppress("UNCHECKED_CAST")
    fun getMainView(type: String?): MainViewFactory<NavigationMain>? = mainViewList.find { it.canResolver(type) } as MainViewFactory<NavigationMain>?
}
