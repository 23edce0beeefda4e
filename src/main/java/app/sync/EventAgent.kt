package app.sync

import analytics.UpaEvent
import analytics.UpaTracker
import android.content.Context
import com.google.gson.Gson
import com.ixnerex.whitelabel.upa.tracker.data.EventStore
import com.ixnerex.whitelabel.upa.tracker.work.UpaBatchSendEventsWorker
import com.ixnerex.whitelabel.upa.tracker.work.UpaTopicSendEventsWorker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

/**
 * Takes the UPA tracker's events off its channel, stores each one (as JSON) in the local event queue
 * and schedules the worker that sends that queue: the batch worker for events without a topic, the
 * topic worker for the others.
 */
class EventAgent(
    private val events: ReceiveChannel<UpaEvent>,
    private val context: Context,
    private val scope: CoroutineScope,
) {

    /** The running consumer; null before [start]. */
    @Volatile
    var job: Job? = null
        private set

    fun start() {
        if (job?.isActive == true) return
        job = scope.launch(Dispatchers.IO) {
            for (event in events) {
                store(event)
            }
        }
    }

    /** Stops the consumer (events still in the channel stay there) and starts a new one. */
    fun restart() {
        job?.cancel()
        job = null
        start()
    }

    private suspend fun store(event: UpaEvent) {
        try {
            EventStore.instance.saveEvent(event.topic, event.dateTime, gson.toJson(event.attributes))
            val work = if (event.topic == null) UpaBatchSendEventsWorker.WORK_ID else UpaTopicSendEventsWorker.WORK_ID
            work.scheduleIfStale(context, 0)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            UpaTracker.logException(e, "Exception storing event topic=${event.topic}")
        }
    }

    private companion object {
        val gson = Gson()
    }
}
