/*
 * Adds content binding to the main-view contract: a content model type, a setter for it, a
 * visibility toggle and an optional trace id, all left to subclasses.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

internal abstract class AbstractWlToolbarMainViewContent<
    StyleMain : NavigationMain,
    NavigationBarContent : NavigationBarModel
    >(
    context: Context
) : AbstractWlToolbarMainView<StyleMain>(context) {

    abstract fun setContentView(model: NavigationBarContent?)
    abstract fun updateMainViewVisibility(isVisible: Boolean)
    abstract val navigationBarIdTrace: String?

}
