package app.config2

import analytics.events.ActionResolver
import com.ixnerex.webkit.config.WebViewPermissionTracker
import tracking.WebEventTracker

object WebViewPermissionTrackerImpl : WebViewPermissionTracker {

    override fun logEvent(action: String, eventName: String?, properties: Map<String, Any>?) {

        // Actions with no matching alias send no event.
        ActionResolver.findByAlias(action, true)?.run {
            WebEventTracker.trackEvent("webview", eventName, properties, this)
        }
    }
}
