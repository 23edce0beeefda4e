package com.ixnerex.whitelabel.reels.database

import androidx.room.RoomDatabase

abstract class ReelsDB : RoomDatabase() {
    abstract fun reelDao(): ReelsDao

    companion object {
        /**
         * The shared database (ReelsActivity builds it once). Volatile so that a write is seen at
         * once by other threads.
         */
        @Volatile
        var instance: ReelsDB? = null
    }
}
