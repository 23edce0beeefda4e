package app.bottomsheet

import app.webbridge.EventJsCommand
import app.webbridge.TrackJsCommand

/**
 * The page commands a bottom sheet registers on its web message bridge, by name: actions run
 * through the sheet's action dispatcher, the thank-you page opens the app review; the local HTML
 * sheet also forwards tracker events.
 */
internal object JsCommandFactory {

    fun buildUrlCommands(fragment: BottomSheetUrlFragment): Map<String, Any> = mapOf(
        "webview.localWeb" to TrackJsCommand(fragment.actionDispatcher),
        "webview.thanks" to EventJsCommand(fragment.requireContext())
    )

    fun buildHtmlCommands(fragment: BottomSheetHtmlFragment): Map<String, Any> = mapOf(
        "webview.localWeb" to TrackJsCommand(fragment.actionDispatcher),
        "webview.thanks" to EventJsCommand(fragment.requireContext()),
        "webview.trackerEvent" to EventJsCommand()
    )
}
