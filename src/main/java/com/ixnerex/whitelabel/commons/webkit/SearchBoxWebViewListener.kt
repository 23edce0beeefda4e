/*
 * Adds page-side JavaScript to a WebView that turns the page's search-box events into custom DOM
 * events. setupJSHandler queues the injection on the WebView, evaluates the script there and logs
 * what evaluation returned.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.webkit.WebView

import com.newrelic.agent.android.instrumentation.Instrumented

import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
object SearchBoxWebViewListener {

    /**
     * showSearchbox and closeSearchbox are sent on again as SearchBoxState, with detail.isOpen set
     * to true or false. finishSboxMount is sent on again as app.navbar.finishSearchBoxMount. Each
     * evaluation adds new listener functions, so injecting twice into the same document makes
     * every event fire twice.
     */
    private const val SCRIPT = """
        document.addEventListener('showSearchbox', () => {
            var event = new CustomEvent('SearchBoxState', {
                detail: {
                    isOpen: true
                }
            });
            document.dispatchEvent(event);
        });
       
       document.addEventListener('closeSearchbox', () => {
            var event = new CustomEvent('SearchBoxState', {
                detail: {
                    isOpen: false
                }
            });
            document.dispatchEvent(event);
        });
        
        document.addEventListener('finishSboxMount', () => {
            var event = new CustomEvent('app.navbar.finishSearchBoxMount', {
                detail: {}
            });
            document.dispatchEvent(event);
        });
 """

    fun setupJSHandler(webView: WebView) {
        // Posting runs the injection on the WebView's UI thread, where evaluateJavascript must be
        // called. The listeners belong only to the document loaded at that moment.
        webView.post { injectScript(webView) }
    }

    private fun injectScript(webView: WebView) {
        webView.evaluateJavascript(SCRIPT) { result -> logJavascriptResult(result) }
    }

    private fun logJavascriptResult(result: String?) {
        // Logs the whole script text together with the result string. Because the script's last
        // statement produces no value, the result is expected to be "null".
        LogInstrumentation.d("SearchBoxWebViewListener", "evaluateJavascript($SCRIPT) -> " + result)
    }
}
