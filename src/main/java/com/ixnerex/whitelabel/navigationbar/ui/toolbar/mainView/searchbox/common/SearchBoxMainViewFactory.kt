/*
 * Builds the search box toolbar main view for the type string "SEARCH_BOX_V2", passing along the
 * navigation bar trace id and an optional click listener that receives a NavigationMain. As with
 * the logo factory, canResolver selects the factory and createMainView returns a view whose
 * inflateView has already run.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.common

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import android.content.Context
import android.view.View

import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.searchbox.SearchBoxNavigationMain
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.MainViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.WlToolbarSearchBoxMainView

/**
 * The listener may be null, and it is handed unchanged to every view this factory creates.
 */
internal class SearchBoxMainViewFactory(private val onMainViewClickListener: ((NavigationMain) -> Unit)?) :
    MainViewFactory<SearchBoxNavigationMain> {

    companion object {
        private const val SEARCH_BOX_MAIN_VIEW_TYPE = "SEARCH_BOX_V2"
    }

    /**
     * The constant is on the left, so a null type simply compares unequal.
     */
    override fun canResolver(type: String?) = SEARCH_BOX_MAIN_VIEW_TYPE == type

    override fun createMainView(
        navigationBarIdTrace: String?,
        context: Context,
        styleMain: SearchBoxNavigationMain?
    ): AbstractWlToolbarMainView<SearchBoxNavigationMain> {

        return WlToolbarSearchBoxMainView(context, styleMain, navigationBarIdTrace, onMainViewClickListener).apply {
            inflateView()
        }
    }
}
