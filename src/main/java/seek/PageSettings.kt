package seek

import android.webkit.WebView
import app.webview2.WebViewCallback

/**
 * How a bottom sheet page is presented: the theme it is opened with and whether the bundled eva
 * stylesheets are added to it once it has loaded.
 */
class PageSettings(
    val themeConfig: Int,
    val shouldApplyEvaStyle: Boolean,
) {
    /** Appends the eva stylesheets (app assets) to the page's head; the result is only logged. */
    fun applyEvaStyle(webView: WebView) {
        webView.evaluateJavascript(EVA_STYLE_SCRIPT) { WebViewCallback(this, 0).onReceiveValue(it) }
    }

    private companion object {
        const val EVA_STYLE_SCRIPT = "\n            (function() {\n            \n                \n                const head = document.head;\n                \n                const cssFiles = [\n                    \"file:///android_asset/css/eva/eva.min.css\",\n                    \"file:///android_asset/css/eva/eva-core.min.css\"\n                ];\n    \n                cssFiles.forEach(href => {\n                    const link = document.createElement('link');\n                    link.rel = 'stylesheet';\n                    link.type = 'text/css';\n                    link.href = href;\n                    head.appendChild(link);\n                });\n        \n                \n                \n       \n            })();\n        "
    }
}
