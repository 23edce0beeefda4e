/*
 * Pairs a web view client with an optional content listener and adds itself to that client's
 * pending callbacks when constructed.
 */
package app.bottomsheet3

import app.bottomsheet.BottomSheetAction
import webview2.BottomSheetWebViewClient

internal class BottomSheetWebViewBinder(
    val bottomSheetWebViewClient: BottomSheetWebViewClient,
    val contentListener: BottomSheetAction?
){
    init {
        bottomSheetWebViewClient.pendingCallbacks.add(this)
    }
}
