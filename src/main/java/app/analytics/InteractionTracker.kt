package app.analytics

import analytics.AnalyticsHelper
import analytics.UpaTracker
import analytics.events.EventType
import analytics.events.MobileInteractionsTracker

object InteractionTracker : MobileInteractionsTracker {
    override fun trackInteraction(action: EventType, label: String?, properties: Map<String, Any>?) {
        val event = AnalyticsHelper.buildEvent(action.value, label, properties)
        // Every interaction goes to one topic, always encrypted, with no ks3 destination.
        UpaTracker.track(
            topic = "mobile_interactions",
            message = event,
            ks3Destination = null,
            enableEncrypt = true
        )
    }
}
