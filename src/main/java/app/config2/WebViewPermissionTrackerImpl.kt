package app.config2

import analytics.events.ActionResolver
import app.analytics.InteractionTracker
import com.ixnerex.webkit.config.WebViewPermissionTracker

object WebViewPermissionTrackerImpl : WebViewPermissionTracker {

    /**
     * A "mobile_interactions" event of a web page's permission request, with "webview" as its
     * category and the page it came from as "origin" (as PermissionTransparentActivity tracks the
     * native ones).
     */
    override fun logEvent(action: String, referrer: String?, data: Map<String, String>?) {

        // Actions with no matching alias send no event.
        ActionResolver.findByAlias(action, true)?.run {
            val properties = LinkedHashMap<String, Any>()
            data?.let { properties.putAll(it) }
            referrer?.let { properties["origin"] = it }
            InteractionTracker.trackInteraction(this, "webview", properties)
        }
    }
}
