/*
 * Sends queued events that carry a topic one at a time, each with its own topic, through
 * HermesClient.sendEvent. It reuses the load, send and delete loop of AbstractSendEventsWorker.
 */
package com.ixnerex.whitelabel.upa.tracker.work

import android.content.Context
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.upa.tracker.data.EventDatabase_Impl
import events.EventsQueryCallable
import events.PendingEvent
import kotlinx.coroutines.sync.Mutex
import network3.HermesClient
import app.work.NamedWorkWrapper
import com.ixnerex.whitelabel.upa.tracker.data.EventStore

internal class UpaTopicSendEventsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : AbstractSendEventsWorker(appContext, workerParams) {

    override val mutex: Mutex
        get() = SHARED_MUTEX

    override val workId: NamedWorkWrapper
        get() = WORK_ID

    /**
     * Must stay 1, because sendEvents sends a single event per call and rejects any other size.
     */
    override val batchSize: Int
        get() = 1

    override suspend fun loadEvents(db: EventStore, limit: Int): List<PendingEvent> {
        val dao = db.dao
        // Same as the batch query but for rows with a topic, oldest id first, with the LIMIT bound
        // to 1.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM EventEntry WHERE topic IS NOT NULL ORDER BY id ASC LIMIT ?", 1)
        query.bindLong(1, limit.toLong())
        val cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(
            dao.database as EventDatabase_Impl,
            false,
            cancellationSignal,
            EventsQueryCallable(dao, query)
        )
    }

    override suspend fun sendEvents(events: List<PendingEvent>): Boolean {
        // A wrong size throws IllegalArgumentException, which the base loop catches and turns into
        // Result.failure() rather than retry. An empty list never gets here, because the loop
        // returns success first.
        require(events.size == 1) { "Unexpected events size for UpaTopicSendEventsWorker.sendEvents() events.size=${events.size}" }
        return HermesClient.sendEvent(events[0].data, events[0].topic).isSuccessful
    }

    companion object {
        internal val WORK_ID: NamedWorkWrapper =
            NamedWorkWrapper(UpaTopicSendEventsWorker::class.java, "upaTrackerWithTopicWork")

        /**
         * It is shared across all instances, it is being used in sendPendingEvents
         */
        private val SHARED_MUTEX: Mutex = Mutex()
    }
}
