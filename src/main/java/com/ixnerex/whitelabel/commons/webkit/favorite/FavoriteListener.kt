/*
 * Posts to the WebView's queue a script that listens for the page's favoriteSaved event and
 * re-dispatches it on document as a webview.saveFavorite CustomEvent with an empty detail. The
 * evaluation result is only logged.
 */
package com.ixnerex.whitelabel.commons.webkit.favorite

import android.webkit.WebView
import com.newrelic.agent.android.instrumentation.LogInstrumentation

object FavoriteListener {

    private const val SCRIPT = """
        document.addEventListener('favoriteSaved', () => {
            var event = new CustomEvent('webview.saveFavorite', {
                detail: {}
            });
            document.dispatchEvent(event);
        });
 """

    fun setupJSHandler(webView: WebView) {
        webView.post {
            webView.evaluateJavascript(SCRIPT) { s ->
                LogInstrumentation.d("FavoriteListener", "evaluateJavascript($SCRIPT) -> " + s)
            }
        }
    }
}
