package webview

import com.ixnerex.whitelabel.commons.domain.webview.WebViewBehavior
import app.ui.helpers.app

/**
 * Maps a remote-config alias to a WebViewBehavior by case-insensitive match. An unknown alias is
 * reported to the exception tracker and yields null.
 */
object WebViewBehaviors {
    fun findBehavior(alias: String): WebViewBehavior? {
        var result = WebViewBehavior.values().firstOrNull { webViewBehavior -> alias.equals(webViewBehavior.alias, ignoreCase = true) }
        if (result == null) {
            app().settings.exceptionTracker.trackException(Exception("Unknown WebViewBehavior for RemoteWebViewSettings webViewBehavior: \"$alias\""))
        }
        return result
    }
}
