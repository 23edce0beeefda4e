package analytics.events

import android.os.Handler
import android.os.Looper
import app.core2.Event
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's event bus: listeners subscribe to a topic and receive, on the main thread, every event
 * posted with that topic name (compared in lower case).
 */
class EventBus {

    val handler = Handler(Looper.getMainLooper())

    private val listeners = ConcurrentHashMap<String, MutableSet<ResultCallback>>()

    private fun key(topic: String?): String = (topic ?: "").lowercase(Locale.ROOT)

    fun subscribe(topic: String?, listener: ResultCallback?) {
        if (listener == null) return
        listeners.getOrPut(key(topic)) { CopyOnWriteArraySet() }.add(listener)
    }

    /** Registers the listener again (a no-op when it is still registered), e.g. when its screen resumes. */
    fun notifyListener(topic: String?, listener: ResultCallback?) = subscribe(topic, listener)

    fun removeListener(topic: String?, listener: ResultCallback?) {
        if (listener == null) return
        listeners[key(topic)]?.remove(listener)
    }

    /** Delivers the event to the listeners of its topic on the main thread. */
    fun postUpdate(event: Event) {
        handler.post {
            listeners[key(event.topicName)]?.forEach { it.onResult(event) }
        }
    }
}
