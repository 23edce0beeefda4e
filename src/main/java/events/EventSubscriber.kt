package events

import analytics.events.EventBus
import analytics.events.ResultCallback
import app.core2.BaseApplication
import app.core2.Event

/**
 * The Application's subscriber of one topic of the app's event bus (kind 0: "GENERAL", kind 1:
 * "PERMISSION"). Their consumers subscribe on their own; this one records each event it receives as
 * a breadcrumb of the app's exception tracker.
 */
class EventSubscriber(private val app: BaseApplication, val kind: Int) : ResultCallback {

    val eventBus: EventBus
        get() = app.getSettings().eventBus

    override fun onResult(event: Event) {
        app.getSettings().exceptionTracker.trackBreadcrumb(
            event.eventName,
            mapOf("topic" to event.topicName, "subTopic" to event.subTopicName) + event.data.orEmpty(),
        )
    }
}
