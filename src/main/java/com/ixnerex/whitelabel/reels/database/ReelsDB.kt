package com.ixnerex.whitelabel.reels.database

import androidx.room.RoomDatabase
import app.database.migrations.BoardingPassRepository

abstract class ReelsDB : RoomDatabase() {
    abstract fun reelDao(): BoardingPassRepository

    companion object {
        /**
         * Volatile so that a write to INSTANCE is seen at once by other threads.
         */
        @Volatile
        private var INSTANCE: ReelsDB? = null
    }
}
