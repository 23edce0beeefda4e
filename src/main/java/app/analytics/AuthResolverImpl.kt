package app.analytics

import analytics.AnalyticsHelper
import analytics.UpaTracker
import analytics.events.ActionResolver
import app.core2.BaseApplication
import cms.ContentManager
import com.ixnerex.whitelabel.auth.api.config.MobileInteractionTracker
import com.ixnerex.whitelabel.auth.api.config.StringAuthResolver
import content.ContentServices

class AuthResolverImpl : MobileInteractionTracker, StringAuthResolver {

    override fun contentManagerLocalizeResolver(key: String): String {
        return (ContentServices.getContentManager() as ContentManager).localize(key)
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
