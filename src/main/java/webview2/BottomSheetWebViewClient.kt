/*
 * Drives a bottom sheet's WebView. It sends requests to a debug interceptor when the sandbox flag
 * is on, and it reports main-frame HTTP errors. Every navigation goes to the URL interceptors
 * instead of being loaded, and JavaScript is injected as pages start and finish. pendingCallbacks
 * holds binders whose content listeners fire once, on the next page start. When the renderer
 * process dies, the WebView in its FrameLayout is replaced by a new one bound to this same client
 * and passed to the onPageFinished callback.
 */
package webview2

import android.graphics.Bitmap
import android.os.Build
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.bottomsheet.BottomSheetCallback
import app.bottomsheet3.BottomSheetWebViewBinder
import app.debug.webview.DebugWebViewRequestInterceptor
import app.debug.webview.DebugHeaderStore
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.errorHandler.WebViewClientErrorTracker
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import logging.PrefixLogger
import seek.PageSettings

internal class BottomSheetWebViewClient(
    val url: String?,
    private val onPageFinished: BottomSheetCallback,
    private val interceptors: List<WebViewUrlInterceptor>?,
    private val pageSettings: PageSettings,
    private val callbackQueue: DebugHeaderStore = DebugHeaderStore(),
    /** The page events the sheet's bridge handles (its command names); each gets a listener. */
    private val eventNames: Collection<String> = emptyList()
) : WebViewClient() {

    private val requestInterceptor = DebugWebViewRequestInterceptor()
    /**
     * Binders waiting for the next page start; each is removed from its own client's list after
     * its content listener runs.
     */
    internal val pendingCallbacks = mutableListOf<BottomSheetWebViewBinder>()

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Only when callbackQueue's sandbox flag is on does the debug interceptor answer requests;
        // otherwise the default response lets WebView load normally.
        if (callbackQueue.isSandboxEnabled()) {
            return requestInterceptor.shouldInterceptRequest(view, request)
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        request?.let {
            // Only main-frame failures are tracked; errors on subresources are ignored here.
            if (request.isForMainFrame()) {
                WebViewClientErrorTracker.trackReceivedHttpError(
                    request,
                    errorResponse,
                    "onReceivedHttpError :: BottomSheetWebViewClient",
                    Exception("WL Error in main frame")
                )
            }
        }
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        // Log de diagnóstico
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogInstrumentation.e(
                "SafeWebViewClient",
                "Renderer process gone: didCrash=${detail.didCrash()}, priority=${detail.rendererPriorityAtExit()}"
            )
        }

        // Without a parent nothing is recreated, yet the method still returns true.
        val parent = view.parent as? ViewGroup
        parent?.let {
            val context = view.context
            val container = it as FrameLayout
            // Se ejecuta con el WebView recreado: el fragment pasa a usar el nuevo WebView
            val onRecreated: (WebView) -> Unit = { newView ->
                newView.webViewClient = this
                this.onPageFinished.invoke(newView)
            }
            // The new view goes in at index 0, not necessarily the old position, and it reuses the
            // old id.
            val index = 0
            val id = view.id

            // Preservar datos que necesitas restaurar
            val scrollX = view.scrollX
            val scrollY = view.scrollY
            val currentUrl = view.url ?: "about:blank"

            // Desconectar y destruir
            view.stopLoading()
            (view as? ViewGroup)?.removeAllViews()
            container.removeView(view)
            view.destroy()

            // Crear nuevo WebView
            WebView(context).apply {
                this.id = id
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )

                // Aplicar configuración WebView
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.cacheMode = WebSettings.LOAD_DEFAULT

                container.addView(this, index)
                // Scrolling is posted so it runs after the new view has been attached.
                post {
                    scrollTo(scrollX, scrollY)
                }
                loadUrl(currentUrl)
                // onRecreated sets this client on the new view and hands it to the onPageFinished
                // callback, so the owner switches to it.
                onRecreated(this)
            }
        }

        // Returning true tells WebView the app handled the renderer loss, so the app process is
        // not killed.
        return true
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        PrefixLogger.logWithPrefix("shouldOverrideUrlLoading :: ", view?.url, "BottomSheetWebView")
        interceptors?.forEach { interceptor ->
            view?.let { webView ->
                request?.let { webRequest ->
                    interceptor.shouldOverrideUrlLoading(webView, webRequest.url)
                }
            }
        }
        // Always returning true means WebView never loads a navigated URL itself. Each interceptor
        // sees the request, and its result is ignored.
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        PrefixLogger.logWithPrefix("onPageStarted :: ", url, "BottomSheetWebView")
        // Iterating over a copy lets the loop remove entries, possibly from this same list,
        // without a ConcurrentModificationException.
        pendingCallbacks.toList().forEach { callback ->
            callback.contentListener?.invoke()
            callback.bottomSheetWebViewClient.pendingCallbacks.remove(callback)
        }

        // Each page event is forwarded to the PostMessageListenerWebInterface bridge.
        val script = eventNames.takeIf { it.isNotEmpty() }?.joinToString(" ", transform = PostMessageScriptFactory)
        if (script != null && view != null) {
            view.post { view.evaluateJavascript(script, null) }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        PrefixLogger.logWithPrefix("onPageFinished :: ", url, "BottomSheetWebView")
        super.onPageFinished(view, url)

        // The injected script defines navigateTo, dismissView, trackEvent and
        // navigateInternallyTo, each dispatching a CustomEvent with a detail payload on document.
        if(view != null){
            // Inyectamos el bridge
            var jsContent = " \n            \n\n    function  navigateTo(url) {\n        const event = new CustomEvent('webview.localWeb', {\n            detail: {\n                    \"type\": \"navigate\",\n                    \"link\": url\n            }\n        });\n        document.dispatchEvent(event);\n    }\n\n    \n                        \n            \n    \n" +
                    "        function dismissView() {\n            var event = new CustomEvent('webview.localWeb', {\n                detail: {\n                    \"type\": 'dismiss_view'\n                }\n            });\n            document.dispatchEvent(event);\n        }\n    \n\n            \n            \n    \n" +
                    "        function trackEvent(topic, eventAttributes) {\n        \n            var event = new CustomEvent('webview.trackerEvent', {\n                detail: {\n                    \"topic\": topic,\n                    \"eventAttributes\": eventAttributes\n                }\n            });\n        \n            document.dispatchEvent(event);\n        }\n    \n\n            \n            \n    \n" +
                    "    function  navigateInternallyTo(url) {\n        const event = new CustomEvent('webview.localWeb', { \n            detail: { \n                    \"type\": \"navigateInside\",\n                    \"link\": url\n            } \n        });\n        document.dispatchEvent(event);\n    }\n    \n\n            \n        "
            // When url is set, its text is inserted as a JavaScript expression assigned to
            // jsonData, and loadContent() is called afterwards.
            this.url?.let { baseUrl ->
                jsContent += "\n                \n                const jsonData = $baseUrl ;\n                loadContent();\n                \n            "
            }

            view.post {
                view.evaluateJavascript(jsContent, null)
            }

            // The style runs as its own posted task, queued after the script injection above.
            if (pageSettings.shouldApplyEvaStyle) {
                view.post {
                    pageSettings.applyEvaStyle(view)
                }
            }
        }
    }
}
