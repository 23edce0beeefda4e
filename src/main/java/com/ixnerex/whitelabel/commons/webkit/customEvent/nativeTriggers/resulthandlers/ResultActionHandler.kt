/*
 * Contract for an action applied to a WebView once a parsed result arrives.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers

import android.webkit.WebView

interface ResultActionHandler {
    fun handleResult(webview: WebView)
}
