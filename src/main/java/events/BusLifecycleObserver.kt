package events

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import analytics.events.EventBus
import app.taldezo.ActionEventListener

internal class BusLifecycleObserver(
    private val eventBus: EventBus,
    private val subscriptionKey: String?,
    private val callback: ActionEventListener?
) : DefaultLifecycleObserver {

    /**
     * Each resume re-sends the listener for this key.
     */
    override fun onResume(owner: LifecycleOwner) {
        eventBus.notifyListener(subscriptionKey, callback)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val bus = eventBus
        // The listener is removed on the bus handler's thread
        bus.handler.post { bus.removeListener(subscriptionKey, callback) }
    }
}
