/*
 * Wires a WebView's scroll events to an optional external listener and to the toolbar through a
 * lifecycle-bound WebViewHandlerScroll.
 */
package com.ixnerex.whitelabel.commons.webkit.scroll

import android.view.View
import android.webkit.WebView
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import popup.PopUpPresenter

internal object WebViewScrollConfigurator {
    fun configure(
        webView: WebView,
        onScrollChangeListener: WebViewHandlerScroll.WebViewOnScrollChange?,
        toolbar: WlToolbar?,
        popUpVisibilityListener: PopUpPresenter
    ) {
        WebViewHandlerScroll(webView, object : WebViewHandlerScroll.WebViewOnScrollChange {
            override fun onScrollChange(
                view: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The external listener gets every event, even while a pop-up is shown.
                onScrollChangeListener?.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY)
                // This is checked on each event, so the toolbar stops following scrollY while a
                // pop-up is presented and picks it up again afterwards.
                if (popUpVisibilityListener.isPopUpBeingPresented().not()) {
                    toolbar?.onChangeScroll(scrollY)
                }
            }
        })
    }
}
