/*
 * Drains a local event queue to the server from a WorkManager coroutine worker. Subclasses pick
 * the rows to read, the batch size, how to send, the mutex to hold and the named work to
 * re-enqueue. doWork hands off to sendPendingEvents, which loads a batch, sends it and deletes it
 * on success. It repeats until the queue is empty, a send fails, or the same head event comes
 * back.
 */
package com.ixnerex.whitelabel.upa.tracker.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import android.util.Log
import app.work.NamedWorkWrapper
import com.ixnerex.whitelabel.upa.tracker.data.EventStore
import events.PendingEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal abstract class AbstractSendEventsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Runtime subclass name, so log lines tell the two workers apart.
     */
    private val tag = this::class.simpleName

    override suspend fun doWork(): Result = sendPendingEvents()

    internal abstract val mutex: Mutex
    internal abstract val batchSize: Int
    internal abstract val workId: NamedWorkWrapper

    internal abstract suspend fun loadEvents(db: EventStore, limit: Int): List<PendingEvent>
    internal abstract suspend fun sendEvents(events: List<PendingEvent>): Boolean

    /**
     * NonCancellable stops a halted worker from cutting in between sendEvents and deleteEvents,
     * which would leave sent events queued to go out again. The mutex keeps two runs sharing it
     * from loading the same rows.
     */
    private suspend fun sendPendingEvents(): Result = withContext(Dispatchers.IO + NonCancellable) {
        mutex.withLock {
            try {
                logD { "$tag - started" }
                var headEvent: PendingEvent? = null

                do {
                    val db: EventStore = EventStore.instance
                    val events: List<PendingEvent> = loadEvents(db, limit = batchSize)
                    logD { "$tag.loadEvents.limit= $batchSize, events.size= ${events.size}, head = $headEvent" }

                    if (events.isEmpty()) {
                        return@withLock Result.success()
                    }

                    // Loop guard: once ids 1..50 are sent and deleted, the next load starts at 51,
                    // so the loop goes on. If the same first id returns, nothing was removed, and
                    // the loop ends with failure instead of spinning. The first pass compares
                    // against null.
                    val headEventChanged = headEvent?.id != events.first().id
                    headEvent = events.first()

                    val eventsSent = sendEvents(events)
                    logD { "$tag.sendEvents= $eventsSent" }

                    if (eventsSent) {
                        db.deleteEvents(events)
                    }

                    // Runs even after a failed send, so work is re-enqueued whenever rows remain
                    // before retry is returned.
                    if (db.countEvents() > 0) {
                        workId.scheduleIfStale(applicationContext, 0)
                        logD { "$tag - scheduleOneTimeWork" }
                    }

                    if (!eventsSent) {
                      return@withLock  Result.retry()
                    }

                    logD { "$tag.headEventChanged= $headEventChanged" }
                } while (headEventChanged)

                // Reached only when the head event did not change after a successful send.
                return@withLock Result.failure()
            } catch (e: Exception) {
                // Any exception, including the size check in UpaTopicSendEventsWorker, ends the
                // run with failure, not retry.
                logD { "$tag error: ${e.toPrettyString()}" }
                return@withLock Result.failure()
            }
        }
    }

    private inline fun logD(message: () -> String) {
        Log.d("UpaTracker", message())
    }

    private fun Exception.toPrettyString(): String = "${javaClass.simpleName}: $message"
}
