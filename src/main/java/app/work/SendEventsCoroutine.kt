/*
 * Drains stored events in batches under the worker's mutex, sending fresh events and setting aside
 * expired ones, then writes retry or success into the caller's result holder. Each pass loads up
 * to batchSize events, splits them by creation time, saves both groups' ids through saveBatch and
 * sends the fresh group. The loop ends on a short batch, a stopped worker or a retryable send
 * failure, and any exception also leads to retry.
 */
package app.work

import androidx.work.ListenableWorker
import com.ixnerex.whitelabel.upa.tracker.work.AbstractSendEventsWorker
import events.StoredEvent
import java.io.InterruptedIOException
import java.net.ProtocolException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlin.jvm.internal.Ref
import network.isPermanentFailure
import analytics.UpaTracker

internal suspend fun sendEventsCoroutine(worker: AbstractSendEventsWorker, result: Ref.ObjectRef<ListenableWorker.Result>) {
    // The lock is held for the whole run and released in the finally block, even when an exception
    // escapes.
    val mutex = worker.getMutex()
    mutex.lock()
    try {
        var shouldReschedule = false
        val ignoredEvents = Ref.IntRef()
        val deletedEvents = Ref.IntRef()
        val sentEvents = Ref.IntRef()

        val batchSize = worker.getBatchSize()
        try {
            // The state is cleared first, so it is only set again further down when this run asks
            // to be rescheduled.
            worker.getWorkId().state = null
            val upaStore = UpaTracker.eventStore
            // Events created more than 48 hours ago are dropped instead of sent
            val oldestTimestamp = System.currentTimeMillis() - 172_800_000L
            while (true) {
                val events = worker.loadEvents(upaStore, batchSize)
                if (events.isNotEmpty()) {
                    val sendEvents = ArrayList<StoredEvent>()
                    val ignoredItems = ArrayList<StoredEvent>()
                    for (event in events) {
                        // An event created exactly at the cutoff is kept, because the comparison
                        // is >=.
                        if (event.createdAt >= oldestTimestamp) sendEvents.add(event) else ignoredItems.add(event)
                    }
                    if (ignoredItems.isNotEmpty()) {
                        ignoredEvents.element += ignoredItems.size
                        upaStore.saveBatch(ignoredItems.map { it.id })
                    }
                    if (sendEvents.isNotEmpty()) {
                        val response = worker.sendEvents(sendEvents)
                        // A failure that is not permanent breaks out before saveBatch, so this
                        // batch is not saved. A permanent failure falls through and is saved like
                        // a success.
                        if (!response.isSuccessful() && !isPermanentFailure(response)) {
                            shouldReschedule = true
                            break
                        }
                        upaStore.saveBatch(sendEvents.map { it.id })
                        deletedEvents.element += sendEvents.size
                        if (isPermanentFailure(response)) {
                            sentEvents.element += sendEvents.size
                        }
                    }
                }
                // A batch smaller than batchSize, such as 30 loaded with a batchSize of 50, ends
                // the loop. A full batch loads again.
                if (events.size != batchSize || worker.isStopped() || shouldReschedule) break
            }

            if (ignoredEvents.element > 0) {
                UpaTracker.logMessage("Ignoring expired events older than 172800000 millis (${ignoredEvents.element} events)")
            }
        } catch (e: Exception) {
            // Both branches reschedule, but only exceptions outside these network types are
            // logged.
            if (e is UnknownHostException || e is InterruptedIOException || e is SocketException || e is SSLException || e is ProtocolException) {
                shouldReschedule = true
            } else {
                UpaTracker.logException(e, "Exception sending events to UPA, retry later")
                shouldReschedule = true
            }
        }

        if (shouldReschedule) {
            if (!worker.isStopped()) worker.getWorkId().state = ReelsCollector(0L, true)
            result.element = ListenableWorker.Result.retry()
        } else {
            result.element = ListenableWorker.Result.success()
        }
    } finally {
        mutex.unlock()
    }
}
