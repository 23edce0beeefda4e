/*
 * Base main view whose members do nothing: it has no style or trace id, its type is "EMPTY", and
 * it never resolves content. Only inflateView acts, stamping startTime on the first call.
 * Subclasses may override these to supply real behaviour.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

internal open class WlToolbarMainViewImpl<
    StyleMain : NavigationMain,
    NavigationBarContent : NavigationBarModel
    >(
    context: Context
) : AbstractWlToolbarMainViewContent<StyleMain, NavigationBarContent>(context) {

    override val styleMain: StyleMain? = null
    override val navigationBarIdTrace: String? = null
    internal var startTime: Long = 0

    override fun inflateView() {
        // 0 marks "not yet set", so later calls keep the first timestamp.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
    }

    override fun setContentView(model: NavigationBarContent?) {}

    override fun onScroll(scrollY: Int) {}

    override fun updateMainViewVisibility(isVisible: Boolean) {}

    override fun canResolverContent(model: NavigationBarModel?): Boolean =
        false

    override val mainViewType: String
        get() = "EMPTY"
}
