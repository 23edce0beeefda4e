package app.taldezo

import app.core2.BaseApplication
import app.core2.Event
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import events.BusLifecycleObserver
import taldezo.TaldeZoViewModel

/**
 * What the home's in-app message observers and trigger callbacks share: the home activity that
 * shows the campaigns and the view model that picks them ([evaluator]).
 */
class InAppMessageScope(val activity: HomeActivity) {

    var evaluator: TaldeZoViewModel? = null

    /**
     * Subscribes [callback] to the event-bus [topic] for the activity's lifetime: (re)subscribed on
     * each resume, removed on destroy. The observer is added on the bus's (main) thread.
     */
    fun postToActivity(topic: String, callback: (Event) -> Unit) {
        val eventBus = BaseApplication.instance.getSettings().eventBus
        val listener = ActionEventListener(callback)
        eventBus.handler.post {
            activity.lifecycle.addObserver(BusLifecycleObserver(eventBus, topic, listener))
        }
    }
}
