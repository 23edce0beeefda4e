package com.ixnerex.whitelabel.upa.tracker.data

import androidx.room.Room
import app.core2.BaseApplication
import events.PendingEvent

/** The app's UPA event queue (Room database "upa_tracker_events"): what the tracker stores and the send workers drain. */
class EventStore(val dao: EventDao) {

    suspend fun saveEvent(topic: String?, dateTime: Long, eventJson: String): Long = dao.insert(topic, dateTime, eventJson)

    suspend fun deleteEvents(events: List<PendingEvent>): Int = dao.delete(events.map { it.id })

    suspend fun countEvents(): Int = dao.count()

    companion object {
        val instance: EventStore by lazy {
            val database = Room.databaseBuilder(BaseApplication.instance, EventDatabase::class.java, "upa_tracker_events").build()
            EventStore(database.eventDao())
        }
    }
}
