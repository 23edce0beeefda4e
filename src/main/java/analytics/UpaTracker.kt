/*
 * Accepts tracking events, builds each one on an IO coroutine and offers it to a bounded channel
 * handed to the EventAgent. initialize must run first; until it finishes, track drops events with
 * a log message and userId throws. When the channel refuses an event while the agent is stopped,
 * the agent is restarted once and the send retried. Errors go to the exception tracker, and the
 * user id is loaded or created once, then cached.
 */
package analytics

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AppInitializer
import app.analytics.ConfigHolder
import app.sync.EventAgent
import campaign.SocialIdProvider
import identity.TrackerIdProvider
import preferences.PreferencesHolder
import random.RandomProvider
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

object UpaTracker {

    const val enabled = true

    internal lateinit var appContext: Context
    internal lateinit var upaTrackerAppContext: SocialIdProvider
    internal lateinit var androidUtils: AndroidUtils
    internal var exceptionTracker: ConfigHolder? = null

    /**
     * Preferences file named after the package; it holds the persisted upaUrl and the tracker id.
     */
    internal fun getPreferences(context: Context): SharedPreferences {
        val name = context.packageName
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * Set last in initialize, so repeated calls return early and track accepts events only after
     * every service is assigned.
     */
    internal var initialized: Boolean = false
    private val scope = GlobalScope
    private val restartCount = AtomicInteger(0)

    internal lateinit var eventAgent: EventAgent

    /**
     * Called once at start-up with the app's services: from then on events are queued and the
     * event agent stores them for the send workers.
     */
    fun initialize(context: Context, settings: AppInitializer) {
        if (initialized) return
        appContext = context.applicationContext
        upaTrackerAppContext = SocialIdProvider(settings)
        androidUtils = AndroidUtils(appContext)
        exceptionTracker = ConfigHolder(settings.exceptionTracker)
        eventAgent = EventAgent(eventChannel, appContext, scope)
        eventAgent.start()
        initialized = true
    }
    /**
     * Cleared when a restart does not help, after which failures are only counted and never
     * retried.
     */
    @Volatile
    internal var sendingEnabled = true

    internal fun track(
        topic: String?,
        commonAttributes: LinkedHashMap<String, Any?>?,
        attributesProvider: (suspend () -> Map<String, Any?>)?,
        addCompanyId: Boolean
    ) {
        if(!initialized || !enabled) {
            if(enabled) {
                logMessage("Exception tracking event, UpaTracker not initialized, event not sent topic=$topic")
            }
            return
        }

        // Taken before launching, so the timestamp reflects the call rather than when the
        // coroutine runs.
        val dateTime = System.currentTimeMillis()

        scope.launch(Dispatchers.IO) {
            try {
                // Provider attributes go in first and commonAttributes overwrite equal keys, so
                // event=x followed by event=filter keeps filter.
                val attributes = LinkedHashMap<String, Any?>()
                if (attributesProvider != null) {
                    attributes.putAll(attributesProvider.invoke())
                }
                if (commonAttributes != null) {
                    attributes.putAll(commonAttributes)
                }
                if (attributes.isEmpty()) {
                    logMessage("Unexpected empty event attributes, ignoring event")
                    return@launch
                }
                // company_id is always forced to 1, while a caller-supplied datetime is kept.
                if (addCompanyId) {
                    attributes["company_id"] = "1"
                    if (attributes["datetime"] == null) {
                        attributes["datetime"] = dateTime
                    }
                }
                val event = UpaEvent(attributes, topic, dateTime)

                // trySend never suspends; it fails when 64 events are already buffered or the
                // channel is closed.
                val result = eventChannel.trySend(event)
                if (result.isSuccess) {
                    return@launch
                }

                // Only a stopped agent with sending still enabled gets one restart, a 500 ms wait
                // and one retry.
                if (eventAgent.job?.isActive != true && sendingEnabled) {
                    logMessage("Unexpected eventAgent is no active, try eventAgent restart")

                    eventAgent.restart()

                    delay(500)

                    if (eventChannel.trySend(event).isSuccess) {
                        return@launch
                    }

                    sendingEnabled = false

                    logMessage("Could not send event to channel after eventAgent restart")
                } else {

                    // A full buffer with a live agent, or sending disabled, drops the event, and
                    // only the first ten such cases are logged.
                    var count = restartCount.incrementAndGet()

                    if(count <= 10) {
                        val msg = "Could not send event to channel, result=" + result
                                .toString() + " eventAgent.isActive()=" + (eventAgent.job?.isActive ?: false)
                        logMessage(msg)
                    }
                }
            } catch (e: Exception) {
                logException(e, "Exception sending event to channel")
            }
        }
    }

    internal fun logException(e: Exception?, message: String) {
        // Does nothing without a configured tracker; a null exception is replaced by one carrying
        // the message.
        exceptionTracker?.config?.let { it.trackException(e ?: Exception(message), message = "UpaTracker: $message") }
    }

    internal fun logMessage(message: String) {
        exceptionTracker?.config?.let { it.trackException(Exception("UpaTracker: $message")) }
    }

    private const val MAX_BUFFERED_EVENTS = 64
    /**
     * Logs any event the channel discards without delivering it to a receiver.
     */
    private val eventChannel = Channel<UpaEvent>(MAX_BUFFERED_EVENTS,
        onUndeliveredElement = { event ->
            logMessage("Unexpected undelivered UPA event $event")
        }
    )

    @Volatile
    private var cachedUserId: String? = null

    /**
     * The id is cached after first use. The first read needs appContext and loads or creates the
     * id from preferences.
     */
    internal val userId: String
        get() {
            // appContext is read before the cache check, so reading userId before initialize
            // throws.
            val context = appContext
            val cached = cachedUserId
            if(cached != null) {
                return cached
            }

            // Builds the id through TrackerIdProvider from the package preferences and a
            // SecureRandom-backed RandomProvider, then caches it.
            val preferences = PreferencesHolder().apply { this.preferences = getPreferences(context) }
            val id = TrackerIdProvider(RandomProvider(SecureRandom(), true), preferences).getTrackerId()
            cachedUserId = id

            return id
        }
}
