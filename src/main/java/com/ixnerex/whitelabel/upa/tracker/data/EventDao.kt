/*
 * Runs raw SQL on the EventEntry table through Room's coroutine helper, with inserts and deletes
 * inside a write transaction and the count without one; every statement or query is closed or
 * released in finally, even when the call throws.
 */
package com.ixnerex.whitelabel.upa.tracker.data

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

/**
 * The UPA event queue's DAO (table EventEntry: id, topic, dateTime, eventJson); the senders read it
 * through [events.EventsQueryCallable]. Values go in as bound parameters.
 */
class EventDao(val database: RoomDatabase) {

    suspend fun insert(topic: String?, dateTime: Long, eventJson: String): Long =
        CoroutinesRoom.execute(database, true, Callable {
            val statement = database.compileStatement("INSERT INTO `EventEntry` (`topic`,`dateTime`,`eventJson`) VALUES (?,?,?)")
            try {
                // A null topic is stored as SQL NULL; bind indexes start at 1.
                if (topic == null) statement.bindNull(1) else statement.bindString(1, topic)
                statement.bindLong(2, dateTime)
                statement.bindString(3, eventJson)
                // Returns the new row's id.
                statement.executeInsert()
            } finally {
                statement.close()
            }
        })

    suspend fun delete(ids: List<Long>): Int =
        CoroutinesRoom.execute(database, true, Callable {
            // An empty list returns 0 before any SQL is built, since "IN ()" would not be valid.
            if (ids.isEmpty()) return@Callable 0
            // There is one placeholder per id: ids [4, 9, 12] give "IN (?,?,?)", with 4, 9 and 12
            // bound at indexes 1, 2 and 3.
            val placeholders = ids.joinToString(",") { "?" }
            val statement = database.compileStatement("DELETE FROM EventEntry WHERE id IN ($placeholders)")
            try {
                ids.forEachIndexed { index, id -> statement.bindLong(index + 1, id) }
                statement.executeUpdateDelete()
            } finally {
                statement.close()
            }
        })

    suspend fun count(): Int =
        CoroutinesRoom.execute(database, false, Callable {
            val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM EventEntry", 0)
            val cursor = database.query(query)
            try {
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                cursor.close()
                query.release()
            }
        })
}
