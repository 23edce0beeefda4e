/*
 * Loads the URL from the "url" argument into the sheet's WebView and does nothing if it is absent;
 * the JS command map is built lazily, once.
 */
package app.bottomsheet

/**
 * Bottom sheet fragment for URL-based content.
 */
class BottomSheetUrlFragment : BottomSheetWebViewFragment() {

    private val jsCommands: Map<String, Any> by lazy {
        JsCommandFactory.buildUrlCommands(this)
    }

    override fun getJsCommandMap(): Map<String, Any> = jsCommands

    override fun loadInitialContent() {
        val url = arguments?.getString("url")
        if (url != null) {
            getWebView().loadUrl(url)
        }
    }
}
