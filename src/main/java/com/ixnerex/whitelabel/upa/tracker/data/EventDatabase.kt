/*
 * Room database whose only DAO accessor is eventDao, implemented by EventDatabase_Impl.
 */
package com.ixnerex.whitelabel.upa.tracker.data

import androidx.room.RoomDatabase

abstract class EventDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao
}
