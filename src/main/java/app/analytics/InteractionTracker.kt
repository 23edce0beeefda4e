package app.analytics

import analytics.AnalyticsHelper
import analytics.UpaTracker
import analytics.events.EventType
import analytics.events.MobileInteractionsTracker

object InteractionTracker : MobileInteractionsTracker {
    override fun trackInteraction(action: EventType, label: String?, properties: Map<String, Any>?) {
        val event = AnalyticsHelper.buildEvent(action.value, label, properties)
        // Every interaction goes to one topic, with the company id added and no extra attributes.
        UpaTracker.track(
            topic = "mobile_interactions",
            commonAttributes = event,
            attributesProvider = null,
            addCompanyId = true
        )
    }
}
