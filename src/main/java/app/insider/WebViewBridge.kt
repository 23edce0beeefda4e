/*
 * Receives JSON arrays of tracking messages from page scripts through postMessage, keeps the
 * object elements, moves "currency" and "user" messages to the front and picks a handler by each
 * message's "type". Each matched message is posted to the WebView's thread. There, dispatch passes
 * the message's "value" to the handler only if the handler's sink is non-null and a remote config
 * flag reads true. Exceptions raised there are reported along with the whole raw payload.
 */
package app.insider

import app.core2.BaseApplication

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import org.json.JSONArray
import logging.PrefixLogger
import org.json.JSONObject

class WebViewBridge(val webView: WebView) {
    val exceptionTracker: ExceptionTracker = BaseApplication.instance.getSettings().exceptionTracker
    /**
     * Keyed by the message "type" string; a type not listed here, including a missing type read as
     * "", matches nothing and the message is dropped.
     */
    private val handlers: Map<String, InsiderActionHandler>

    init {
        val insiderManager = BaseApplication.instance.getSettings().insider
        handlers = mapOf(
            "home" to InsiderActionHandler(insiderManager, 3),
            "custom_event" to InsiderActionHandler(insiderManager, 2),
            "product" to InsiderActionHandler(insiderManager, 4),
            "cart" to InsiderActionHandler(insiderManager, 0),
            "purchase" to InsiderActionHandler(insiderManager, 5),
            "user" to InsiderActionHandler(insiderManager, 6),
            "currency" to InsiderActionHandler(insiderManager, 1)
        )
    }

    /**
     * Page scripts call this on a thread other than the WebView's, so each dispatch is posted back
     * to the view. A payload that is not a JSON array makes runCatching fail, and since only
     * onSuccess is handled, the whole batch is ignored.
     */
    @JavascriptInterface
    fun postMessage(data: String?) {
        if (data.isNullOrBlank()) return
        runCatching {
            val jsonArray = JSONArray(data)
            buildList<JSONObject> {
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.optJSONObject(i)
                    if (obj != null) {
                        add(obj)
                    }
                }
            }
        }.onSuccess { jsons ->
            // "currency" and "user" messages are dispatched before all others
            val priorityKeys = setOf("currency", "user")
            val priorityObjects = mutableListOf<JSONObject>()
            val regularObjects = mutableListOf<JSONObject>()
            jsons.forEach { obj ->
                val type = obj.optString("type", "")
                if (priorityKeys.contains(type)) {
                    priorityObjects.add(obj)
                } else {
                    regularObjects.add(obj)
                }
            }
            // The split keeps each group's own order, so [cart, user, home] is sent as user, cart,
            // home.
            val sortedJsons = priorityObjects + regularObjects
            sortedJsons.forEach { json ->
                val type = json.optString("type", "")
                val value = json.opt("value")

                val handler = handlers[type]
                if (handler != null) {
                    webView.post { dispatch(handler, value, data) }
                }
            }
        }
    }

    /** Runs one message on the WebView's thread when Insider web tracking is enabled remotely. */
    private fun dispatch(actionHandler: InsiderActionHandler, message: Any?, rawJsonMessage: String) {
        try {
            var enabled = false
            if (actionHandler.sink != null) {
                val value = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_INSIDER_WEB_TRACKING_ENABLE")
                    ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_INSIDER_WEB_TRACKING_ENABLE", false).toString()
                enabled = value != null && value.equals("true", true)
            }
            if (enabled) {
                actionHandler.dispatch(message)
            }
        } catch (e: java.lang.Exception) {
            exceptionTracker.trackException(e, WebViewBridge::class.simpleName, "Exception in InsiderWebInterface", mapOf("rawJsonMessage" to rawJsonMessage))
            PrefixLogger.logWithPrefix("EXCEPTION :::: ", e.message, "InsiderWebInterface")
        }
    }
}
