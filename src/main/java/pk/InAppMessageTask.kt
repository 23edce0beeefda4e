package pk

import app.analytics.CachePool
import app.core2.BaseApplication
import app.core2.Event
import java.util.TimerTask
import taldezo.AppServices

/**
 * Scheduled by the splash on the shared [CachePool] timer, timeSinceOpenApp seconds after the app
 * opens (kind 0, the only one scheduled). It fires the session's in-app trigger: the event set in
 * AppServices.eventType ("OPENAPP") is posted on the "GENERAL" topic, where the home's in-app observer picks the campaign.
 */
class InAppMessageTask(val cachePool: CachePool, val kind: Int) : TimerTask() {

    override fun run() {
        val eventName = AppServices.eventType ?: return
        BaseApplication.instance.settings.eventBus.postUpdate(Event(topicName = "GENERAL", eventName = eventName))
    }
}
