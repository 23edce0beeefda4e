/*
 * Tracks one main-frame page load at a time and turns WebView callbacks into listener events, a
 * visible or hidden WebView, and an optional error dialog. A navigation first runs three
 * interceptor lists in order (custom, default, then custom-after-default). If none of them takes
 * it, onBeforePageStarted records the URL. onPageStarted clears the previous error and dialog,
 * onReceivedError stores the main-frame error code, and onPageFinished uses that code to pick the
 * error path or the success path. A pending flag can also make the client wipe back history on the
 * next finished page.
 */
package com.ixnerex.webkit

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.config.WebViewRequestInterceptor
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

@Suppress("LateinitUsage")
open class WebKitWebViewClient : WebViewClient() {

    /**
     * Checked before defaultInterceptors, while customAfterDefaultInterceptors is checked after
     * them; a null or empty list is skipped.
     */
    var customInterceptors: List<WebViewUrlInterceptor>? = null
    var customAfterDefaultInterceptors: List<WebViewUrlInterceptor>? = null
    /**
     * Set when a navigation is allowed to proceed or a retry starts, and cleared again in
     * onPageStarted. While it is set, onPageFinished reports success only for a URL equal to
     * view.url.
     */
    internal var beforeStartedUrl: String? = null
    internal var debugWebViewRequestInterceptor: WebViewRequestInterceptor? = null
    internal var defaultInterceptors: List<WebViewUrlInterceptor>? = null
    /**
     * Stays set across about:blank finishes and is cleared by the first finish of any other URL.
     */
    private var pendingClearHistoryOnNextPageFinished = false

    /**
     * Error of the current main-frame load; onPageFinished reads it after onPageStarted has reset
     * it to null.
     */
    private var loadingPageErrorCode: Int? = null

    /**
     * Called by retryAfterError before the reload begins.
     */
    var onRetryAfterError: (() -> Unit)? = null
    /**
     * Governs both hiding the WebView on error and showing it again on success.
     */
    var hideWebViewOnErrorEnabled: Boolean = true
    var defaultErrorDialogEnabled: Boolean = true
    var defaultErrorDialogRetryEnabled: Boolean = true

    interface PageLoadListener {
        fun onPageStarted(webView: WebView, url: String) {}
        fun onPageFinished(webView: WebView, url: String) {}
        fun onPageFinishedWithError(webView: WebView, url: String, errorCode: Int) {}
        fun onBeforePageStarted(webView: WebView, url: String) {}
        fun doUpdateVisitedHistory(webView: WebView, url: String, isReload: Boolean) {}
    }

    private var pageLoadListeneres: MutableList<PageLoadListener>? = null

    /**
     * Does nothing when there is no back history, so listeners are not told of an update that
     * never happened.
     */
    private fun clearHistory(view: WebView, url: String) {
        if (view.canGoBack()) {
            view.clearHistory()
            notifyDoUpdateVisitedHistory(view, url, false)
        }
    }

    /**
     * Stops at the first interceptor that returns true. An interceptor that throws is logged and
     * counts as not consuming, so the rest still run.
     */
    private fun executeInterceptors(view: WebView, url: Uri, customInterceptors: List<WebViewUrlInterceptor>?): Boolean {
        var consumed = false
        if (customInterceptors != null && customInterceptors.isNotEmpty()) {
            for (interceptors in customInterceptors) {
                try {
                    if (interceptors.shouldOverrideUrlLoading(view, url)) {
                        consumed = true
                        break
                    }
                } catch (e: Exception) {
                    WebKit.exceptionTracker.logHandledException(e)
                }
            }
        }
        return consumed
    }

    private fun notifyDoUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        pageLoadListeneres?.forEach { listener ->
            listener.doUpdateVisitedHistory(view, url, isReload)
        }
    }

    private fun onPageError(errorCode: Int) {
        loadingPageErrorCode = errorCode
    }

    private fun removeErrorDialog(view: WebView) {
        PageLoadErrorDialogFragment.remove(view)
    }

    /**
     * onBeforePageStarted runs before reload so beforeStartedUrl holds the URL being reloaded
     * before the new start callback arrives.
     */
    private fun retryAfterError(view: WebView) {
        onRetryAfterError?.invoke()
        view.url?.let { url ->
            onBeforePageStarted(view, url)
        }
        view.reload()
    }

    private fun showErrorDialog(view: WebView, errorCode: Int) {
        // The three connection codes are inherited WebViewClient constants and get the connection
        // message; every other code gets the default message.
        val messageResource = if (errorCode in CONNECTION_ERROR_CODES) R.string.wktConnectionErrorMessage else R.string.wktDefaultErrorMessage
        // When retry is disabled, the dialog receives a null retry action.
        val onRetryClickListener: (() -> Unit)? = if (defaultErrorDialogRetryEnabled) {
            { retryAfterError(view) }
        } else {
            null
        }
        PageLoadErrorDialogFragment.show(view, messageResource, onRetryClickListener)
    }

    /**
     * The list is created on first use; adding the same listener twice makes it get every event
     * twice.
     */
    fun addPageLoadListener(pageLoadListener: PageLoadListener) {
        if (pageLoadListeneres == null) {
            pageLoadListeneres = mutableListOf()
        }
        pageLoadListeneres!!.add(pageLoadListener)
    }

    internal fun clearHistoryOnNextPageFinished() {
        pendingClearHistoryOnNextPageFinished = true
    }

    /**
     * While the clear flag is pending, each history update also wipes the back stack.
     */
    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        notifyDoUpdateVisitedHistory(view, url, isReload)
        if (pendingClearHistoryOnNextPageFinished) {
            clearHistory(view, url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        if (pendingClearHistoryOnNextPageFinished) {
            clearHistory(view, url)
            // A finished about:blank keeps the flag set and skips both error and success
            // reporting.
            if (url == ABOUT_BLANK) {
                // NOOP
                return
            } else {
                pendingClearHistoryOnNextPageFinished = false
            }
        }

        // A code stored by onReceivedError during this load wins over any success check.
        val errorCode = loadingPageErrorCode
        if (errorCode != null) {
            onPageFinishedWithError(view, url, errorCode)
        } else if (beforeStartedUrl == null || url == view.url) {
            onPageFinishedWithSuccess(view, url)
        }
    }

    /**
     * With every flag left at its default, the view is hidden, the dialog is shown, and only then
     * are listeners notified.
     */
    internal fun onPageFinishedWithError(view: WebView, url: String, errorCode: Int) {
        if (hideWebViewOnErrorEnabled) {
            view.visibility = View.GONE
        }
        if (defaultErrorDialogEnabled) {
            showErrorDialog(view, errorCode)
        }
        pageLoadListeneres?.forEach { it.onPageFinishedWithError(view, url, errorCode) }
    }

    internal fun onPageFinishedWithSuccess(view: WebView, url: String) {
        if (hideWebViewOnErrorEnabled) {
            view.visibility = View.VISIBLE
        }
        pageLoadListeneres?.forEach { it.onPageFinished(view, url) }
    }

    internal fun onBeforePageStarted(view: WebView, url: String) {
        beforeStartedUrl = url
        pageLoadListeneres?.forEach { it.onBeforePageStarted(view, url) }
    }

    /**
     * Clearing the error here keeps a failed earlier load from marking this one as failed.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        removeErrorDialog(view)
        loadingPageErrorCode = null
        beforeStartedUrl = null
        pageLoadListeneres?.forEach { it.onPageStarted(view, url) }
    }

    /**
     * This older callback records every error it receives without a main-frame check.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        // this method is deprecated
        onPageError(errorCode)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Reject the connection (same as the default behaviour)
        handler.cancel()

        // Message the error
        WebKit.exceptionTracker.logWarningException("WebView Ssl error: " + error.primaryError)
    }

    fun removePageLoadListener(pageLoadListener: PageLoadListener) {
        pageLoadListeneres?.remove(pageLoadListener)
    }

    /**
     * Returns null when no debug interceptor is set, so the WebView loads the request itself.
     */
    override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? {
        return debugWebViewRequestInterceptor?.shouldInterceptRequest(webView, request)
    }

    /**
     * Final, so subclasses customize navigation through the Uri overload.
     */
    final override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return shouldOverrideUrlLoading(view, request.url)
    }

    /**
     * Errors of subresources are ignored so they cannot fail the page.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            onPageError(error.errorCode)
        }
    }

    /**
     * An about: URI such as about:blank is loaded directly, without interceptors and without
     * setting beforeStartedUrl.
     */
    open fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return when {
            uri.scheme == ABOUT_SCHEME -> false
            executeInterceptors(webView, uri, customInterceptors) -> true
            executeInterceptors(webView, uri, defaultInterceptors) -> true
            executeInterceptors(webView, uri, customAfterDefaultInterceptors) -> true
            else -> {
                onBeforePageStarted(webView, uri.toString())
                false
            }
        }
    }

    companion object {
        private const val ABOUT_BLANK = "about:blank"
        private const val ABOUT_SCHEME = "about"
        private val CONNECTION_ERROR_CODES = intArrayOf(ERROR_CONNECT, ERROR_HOST_LOOKUP, ERROR_TIMEOUT)
    }
}
