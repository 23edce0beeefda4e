package analytics.events

/** Sends "mobile_interactions" events: an action on a labelled element, with optional properties. */
interface MobileInteractionsTracker {
    fun trackInteraction(action: EventType, label: String?, properties: Map<String, Any>?)
}
