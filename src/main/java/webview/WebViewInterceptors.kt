/*
 * Maps a remote-config alias to a WebViewInterceptor by case-insensitive match, with the first
 * matching value winning. An unknown alias is reported to the exception tracker and yields null.
 */
package webview

import com.ixnerex.whitelabel.commons.domain.webview.WebViewInterceptor
import app.ui.helpers.app

object WebViewInterceptors {

    fun findInterceptor(alias: String): WebViewInterceptor? {
        var result = WebViewInterceptor.values().firstOrNull { webViewInterceptor -> alias.equals(webViewInterceptor.alias, ignoreCase = true) }
        if (result == null) {
            app().settings.exceptionTracker.trackException(Exception("Unknown WebViewInterceptor for RemoteWebViewSettings webViewInterceptor: \"$alias\""))
        }
        return result
    }
}
