package seek

import android.webkit.WebView
import app.tracking.TrackerLogger
import org.json.JSONObject
import web.bridge.WebCommand

/**
 * Runs the page's posted messages ({"name": ..., "parameters": {...}}) through the commands registered
 * under their names.
 */
class SeekHandler {
    val commands: MutableMap<String, Any> = LinkedHashMap()

    fun handleMessage(event: JSONObject, webView: WebView) {
        // A missing name and a literal "null" name are both reported as a missing name.
        val name = event.optString("name", "null")
        if (name == "null") {
            TrackerLogger.trackJsBreadcrumb(
                mapOf("message" to "Event of WebKitPostMessageListenerJavaScriptInterface, name is null")
            )
            return
        }
        val params = event.optJSONObject("parameters")
        val command = commands[name] as WebCommand?
        val breadcrumb = mutableMapOf("event" to name)
        params?.let { breadcrumb["parameters"] = it.toString() }
        if (command != null) {
            breadcrumb["message"] = "executed"
            TrackerLogger.trackJsBreadcrumb(breadcrumb)
            command.onTrack(name, params, webView)
        } else {
            breadcrumb["message"] = "event does not match"
            TrackerLogger.trackJsBreadcrumb(breadcrumb)
        }
    }
}
