/*
 * Logs under the tag BottomSheetWebViewClient once a WebView evaluation returns. The value passed
 * to onReceiveValue is ignored; which picks either a fixed message containing the CSS injection
 * script or the owner's text.
 */
package app.webview2

import android.webkit.ValueCallback
import com.newrelic.agent.android.instrumentation.LogInstrumentation

// which: 0 logs the injected CSS script, otherwise the executed JavaScript
public class WebViewCallback(
    private val owner: Any,
    private val which: Int,
) : ValueCallback<Any> {

    override fun onReceiveValue(value: Any?) {
        // For any nonzero which, owner must be a StringBuilder or the cast throws
        // ClassCastException; its contents are appended via toString.
        when (which) {
            // The logged script appends a stylesheet link to the page head for each of two bundled
            // asset CSS files.
            0 -> LogInstrumentation.d(
                "BottomSheetWebViewClient",
                "Applying css :: \n            (function() {\n            \n                \n                const head = document.head;\n                \n                const cssFiles = [\n                    \"file:///android_asset/css/eva/eva.min.css\",\n                    \"file:///android_asset/css/eva/eva-core.min.css\"\n                ];\n    \n                cssFiles.forEach(href => {\n                    const link = document.createElement('link');\n                    link.rel = 'stylesheet';\n                    link.type = 'text/css';\n                    link.href = href;\n                    head.appendChild(link);\n                });\n        \n                \n                \n       \n            })();\n        ",
            )
            else -> LogInstrumentation.d(
                "BottomSheetWebViewClient",
                "javascript :: " + (owner as java.lang.StringBuilder),
            )
        }
    }
}
