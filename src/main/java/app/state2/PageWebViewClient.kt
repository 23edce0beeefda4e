/*
 * Turns WebView callbacks into SessionState events. A finished load reports signed in, and a
 * failed main document reports signed out. Every navigation is handed to onUrlClick instead of
 * loading in place. When the debug tools' sandbox is enabled, requests may be answered by their
 * interceptor.
 */
package app.state2

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.debug.webview.DebugWebTools

/**
 * WebViewClient que monitorea carga de paginas y errores (SignedIn/Out).
 */
class PageWebViewClient(
    val onEvent: (SessionState) -> Unit,
    val onUrlClick: (Uri) -> Unit
) : WebViewClient() {

    /**
     * This is read once at construction; when it is null, every request takes the default path.
     */
    internal val statsProvider: DebugWebTools? = DebugWebTools.current

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Any finished load reports signed in, whatever error events came before it for that page.
        onEvent(SignedInState.INSTANCE)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onEvent(PageStarted.INSTANCE)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Failures of subresources such as images are ignored; only a failing main document signs
        // out.
        if (request != null && request.isForMainFrame) {
            onEvent(SignedOutState.INSTANCE)
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        if (request != null && request.isForMainFrame) {
            val code = errorResponse?.statusCode
            // The range covers client and server errors, so a 404 or 503 signs out, while a 302 or
            // a missing response does not.
            if (code != null && code in 400..599) {
                onEvent(SignedOutState.INSTANCE)
            }
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldInterceptRequest(
        webView: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        statsProvider?.let { provider ->
            val overridden = if (provider.debugConfig.isSandboxEnabled()) {
                provider.interceptor.shouldInterceptRequest(webView, request)
            } else {
                null
            }
            if (overridden != null) {
                return overridden
            }
        }
        return super.shouldInterceptRequest(webView, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.url?.let { onUrlClick(it) }
        // Returning true stops the WebView from loading the URL itself, so onUrlClick alone
        // decides what happens.
        return true
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Unlike the newer overload, this one signs out for any error without checking for the
        // main frame.
        onEvent(SignedOutState.INSTANCE)
        super.onReceivedError(view, errorCode, description, failingUrl)
    }
}
