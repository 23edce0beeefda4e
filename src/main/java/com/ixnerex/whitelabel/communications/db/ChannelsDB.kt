/*
 * Room database type whose one accessor returns the channel DAO.
 */
package com.ixnerex.whitelabel.communications.db

import androidx.room.RoomDatabase
import dao.ChannelDao

abstract class ChannelsDB : RoomDatabase() {
    abstract fun channelDao(): ChannelDao
}
