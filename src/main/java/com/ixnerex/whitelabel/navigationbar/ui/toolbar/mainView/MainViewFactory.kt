/*
 * Contract for main-view factories: each says whether it handles a type string and builds a view
 * from a trace id, a context and a style.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain

internal interface MainViewFactory<MainModel : NavigationMain> {

    fun createMainView(
        navigationBarIdTrace: String?,
        context: Context,
        styleMain: MainModel?
    ): AbstractWlToolbarMainView<MainModel>

    fun canResolver(type: String?): Boolean

}
