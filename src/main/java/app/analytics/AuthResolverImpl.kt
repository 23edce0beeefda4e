package app.analytics

import analytics.AnalyticsHelper
import analytics.UpaTracker
import analytics.events.ActionResolver
import app.core2.BaseApplication
import com.ixnerex.whitelabel.auth.api.config.MobileInteractionTracker
import com.ixnerex.whitelabel.auth.api.config.StringAuthResolver

class AuthResolverImpl : MobileInteractionTracker, StringAuthResolver {

    /**
     * The downloaded content texts (CMS) are not part of this app; the remote string resources
     * localize the key instead, giving the key back while none are loaded.
     */
    override fun contentManagerLocalizeResolver(key: String): String {
        return BaseApplication.instance.getSettings().stringResources.resolve(key)
    }

    override fun resolveLocale(key: String): String {
        return BaseApplication.instance.getSettings().stringResources.resolve(key)
    }

    override fun track(action: String, category: String, map: Map<String, Any>?) {
        // Actions whose alias matches no EventType are dropped silently; only known actions are
        // tracked.
        val actionEvent = ActionResolver.findByAlias(action, true)
        if (actionEvent != null) {
            val actionCode = actionEvent.value
            val event = AnalyticsHelper.buildEvent(actionCode, category, map)
            // Every auth interaction is sent under the fixed "mobile_interactions" name, whatever
            // its category.
            UpaTracker.track("mobile_interactions", event, null, true)
        }
    }
}
