package web.bridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.tracking.TrackerLogger
import org.json.JSONException
import org.json.JSONObject
import seek.SeekHandler

/**
 * Forwards messages posted by page scripts to the handler along with this WebView.
 */
class WebMessageBridge(private val handler: SeekHandler, private val webView: WebView) {
    @JavascriptInterface
    fun postMessage(data: String): Unit {
        try {
            // JavaScript invokes this off the main thread, so the handler runs later on the
            // WebView's thread.
            // Each message must be a JSON object string.
            val json = JSONObject(data)
            webView.post {
                handler.handleMessage(json, webView)
            }
        } catch (ex: JSONException) {
            TrackerLogger.trackJsBreadcrumb(null)
            TrackerLogger.trackException(ex)
        }
    }
}
