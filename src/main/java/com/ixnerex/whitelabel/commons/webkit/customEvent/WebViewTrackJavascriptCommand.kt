/*
 * Forwards a page's tracking event to UpaTracker under "mobile_interactions". The JSON parameters
 * are flattened into a string map, the page URL is added, and the "action" value is resolved to an
 * EventType that falls back to DEFAULT. Null parameters stop the call with an exception report,
 * and an absent or unmapped action leaves a breadcrumb.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import analytics.events.ActionResolver
import analytics.events.EventType
import app.core2.BaseApplication
import org.json.JSONObject
import analytics.UpaTracker
import analytics.AnalyticsHelper

class WebViewTrackJavascriptCommand(
        private val eventName: String,
        private val category: String,
        private val urlString: String?,
        private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        val detail = parameters?.toStringMap()

        exceptionTracker.trackBreadcrumb(this.eventName + " js event received", mapOf("event" to name))

        // Because run is inline, the return inside it leaves execute.
        run {
            val exceptionMessage =
                    "TrackWebviewEvent - El evento ${this@WebViewTrackJavascriptCommand.eventName} con categoria $category"

            if (detail == null) {
                exceptionTracker.trackException(Exception("$exceptionMessage fue enviado sin detail"))
                return
            }

            // Overwrites any "url" the page sent; a null urlString is stored as
            // "WebKit-undefined".
            detail["url"] = urlString ?: "WebKit-undefined"

            var event = EventType.DEFAULT
            // The ?: run branch applies only when there is no "action" key, since the let block
            // ends in an assignment and yields Unit.
            detail["action"]?.let { action ->
                val resolvedEvent = ActionResolver.findByAlias(action, false) ?: EventType.DEFAULT
                if (resolvedEvent == EventType.DEFAULT) {
                    exceptionTracker.trackBreadcrumb("$exceptionMessage tiene un action [$action] que no pudo ser " +
                            "mapeado")
                }
                event = resolvedEvent
            } ?: run {
                exceptionTracker.trackBreadcrumb("$exceptionMessage no tiene un action asociado")
            }

            UpaTracker.track(
                    "mobile_interactions",
                    AnalyticsHelper.buildEvent(
                            event.value,
                            category,
                            detail
                    ),
                    null,
                    true
            )
        }
    }
}

/**
 * Each value is stored as text, so {"n":1} gives the entry "n" to "1".
 */
fun JSONObject.toStringMap(): MutableMap<String, String> {
    val keys = keys()
    return mutableMapOf<String, String>().apply {
        while (keys.hasNext()) {
            val key = keys.next()
            put(key, optString(key, ""))
        }
    }
}
