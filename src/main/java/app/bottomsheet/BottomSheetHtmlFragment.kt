/*
 * Loads Base64-encoded HTML from the arguments into the sheet's WebView under an optional base
 * URL. It logs a breadcrumb before loading, or tracks an exception when the HTML is missing. Its
 * JS command map is built once, on first request.
 */
package app.bottomsheet

import android.util.Base64

/**
 * Bottom sheet fragment for local HTML content.
 * Decodes BASE64-encoded HTML from arguments.
 */
class BottomSheetHtmlFragment : BottomSheetWebViewFragment() {

    /**
     * Built lazily, so the factory runs only when innerInitView first asks for the map, after the
     * fragment exists.
     */
    private val jsCommands: Map<String, Any> by lazy {
        JsCommandFactory.buildHtmlCommands(this)
    }

    override fun getJsCommandMap(): Map<String, Any> = jsCommands

    override fun loadInitialContent() {
        val fakeUrl = arguments?.getString("FAKE_URL")
        val encodedHtml = arguments?.getString("ENCODED_HTML")

        encodedHtml?.let { html ->
            val decodedData = String(Base64.decode(html, Base64.DEFAULT), Charsets.UTF_8)
            tracker.trackBreadcrumb(
                "BOTTOM_SHEET_LOCAL_WEB_VIEW",
                mapOf(
                    "message" to "WebView is loading with event html parameter and fakeUrl(${fakeUrl}) parameter",
                    "fakeUrl" to fakeUrl
                )
            )
            // A null fakeUrl makes the WebView fall back to about:blank as the base URL.
            getWebView().loadDataWithBaseURL(fakeUrl, decodedData, "text/html", "UTF-8", null)
        } ?: tracker.trackException(
            Exception("BottomSheetWebViewFragment fails loading data"),
            BottomSheetHtmlFragment::class.java.simpleName,
            attributes = mapOf(
                "message" to "Null ENCODED_HTML parameter received",
                "fakeUrl" to fakeUrl
            )
        )
    }
}
