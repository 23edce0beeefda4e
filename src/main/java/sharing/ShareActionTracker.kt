package sharing

import analytics.events.EventType
import analytics.events.MobileInteractionsTracker
import app.action.ActionType
import app.analytics.InteractionTracker

/**
 * Tracks the share flow of a page: SHOW when the share sheet is opened (by the toolbar button or a
 * page's JS command), CLICK when the chooser reports the app the user picked (ShareReceiver).
 */
class ShareActionTracker(
    private val tracker: MobileInteractionsTracker = InteractionTracker
) {

    fun trackShareEvent(url: String, eventType: EventType, actionType: ActionType, target: String?) {
        // Insertion order is kept: Url, Source, then Option only when a target is known.
        val properties = linkedMapOf<String, Any>(
            "Url" to url,
            "Source" to actionType.key
        )
        target?.let { properties["Option"] = it }
        tracker.trackInteraction(eventType, CATEGORY, properties)
    }

    private companion object {
        const val CATEGORY = "share-sheet"
    }
}
