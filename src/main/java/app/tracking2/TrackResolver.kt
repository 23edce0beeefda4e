/*
 * Sends one interaction event with an online flag and extra parameters, after mapping the action
 * alias to an event type.
 */
package app.tracking2

import app.core2.BaseApplication

import analytics.events.EventType
import analytics.events.ActionResolver
import analytics.events.MobileInteractionsTracker
import app.analytics.InteractionTracker
import connectivity.NetworkChecker

internal class TrackResolver {
    private val connectivityProvider = NetworkChecker
    private val eventSink: MobileInteractionsTracker = InteractionTracker
    val trackingName: String = "mobile_interactions"

    fun trackEvent(action: String, category: String, extraParamsMap: HashMap<String, String>) {
        // "online" holds "true" or "false" and goes in first, so an extra parameter of the same
        // name replaces it.
        val paramsMap: MutableMap<String, String> =
                mutableMapOf(Pair<String, String>("online", connectivityProvider.isInternetAvailable(BaseApplication.instance.applicationContext).toString()))
        paramsMap.putAll(extraParamsMap)
        // An unknown alias is logged as a breadcrumb, and no event is sent.
        val actionEvent: EventType? = ActionResolver.findByAlias(action, true)
        if (actionEvent != null) {
            eventSink.trackInteraction(actionEvent, category, paramsMap)
        } else {
            BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("TrackResolver Fails", mapOf(Pair<String, String>("error", "unknown action $action")))
        }
    }
}
