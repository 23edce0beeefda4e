package events

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import eventbus.EventBus
import app.taldezo.ActionEventListener
import messaging.HandlerEventBus

internal class BusLifecycleObserver(
    private val eventBus: EventBus,
    private val subscriptionKey: String?,
    private val callback: ActionEventListener?
) : DefaultLifecycleObserver {

    /**
     * Each resume re-sends the listener for this key; the cast throws if the bus is not a
     * HandlerEventBus.
     */
    override fun onResume(owner: LifecycleOwner) {
        (eventBus as HandlerEventBus).notifyListener(subscriptionKey, callback)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val bus = eventBus as HandlerEventBus
        // The listener is removed on the bus handler's thread
        bus.handler.post { bus.removeListener(subscriptionKey, callback) }
    }
}
