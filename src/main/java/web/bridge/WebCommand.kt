package web.bridge

import android.webkit.WebView
import org.json.JSONObject

/**
 * A command the page runs by posting a message whose name it is registered under (see [WebMessageBridge]).
 */
abstract class WebCommand {
    abstract fun onTrack(eventName: String?, parameters: JSONObject?, webView: WebView?)
}
