/*
 * Sends queued events that have no topic in batches of up to 50, one HermesClient.sendBatch call
 * per batch. AbstractSendEventsWorker handles looping, deletion and rescheduling.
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

internal class UpaBatchSendEventsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : AbstractSendEventsWorker(appContext, workerParams) {

    override val mutex: Mutex
        get() = SHARED_MUTEX

    override val workId: NamedWorkWrapper
        get() = WORK_ID

    override val batchSize: Int
        get() = 50

    override suspend fun loadEvents(db: EventStore, limit: Int): List<PendingEvent> {
        val dao = db.dao
        // Oldest rows come first by id. The single placeholder is the LIMIT, bound from the
        // caller's limit (50 here).
        val query = RoomSQLiteQuery.acquire("SELECT * FROM EventEntry WHERE topic IS NULL ORDER BY id ASC LIMIT ?", 1)
        query.bindLong(1, limit.toLong())
        val cancellationSignal = CancellationSignal()
        // Runs the query outside a transaction and returns the callable's list of PendingEvent.
        return CoroutinesRoom.execute(
            dao.database as EventDatabase_Impl,
            false,
            cancellationSignal,
            EventsQueryCallable(dao, query)
        )
    }

    override suspend fun sendEvents(events: List<PendingEvent>): Boolean =
        HermesClient.sendBatch(events.map { it.data }).isSuccessful

    companion object {
        internal val WORK_ID: NamedWorkWrapper =
            NamedWorkWrapper(UpaBatchSendEventsWorker::class.java, "upaTrackerWithoutTopicWork")

        /**
         * It is shared across all instances, it is being used in sendPendingEvents
         */
        private val SHARED_MUTEX: Mutex = Mutex()
    }
}
