package com.ixnerex.whitelabel.reels.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.Gson
import com.ixnerex.whitelabel.reels.model.ReelsDto

/**
 * The `reels` table's access: a reel is stored (with its liked flag) when the user likes it, and
 * the liked ids are read back when the screen loads its reels.
 */
class ReelsDao(private val database: RoomDatabase) {

    private val gson = Gson()

    /** Saves the reel, replacing the row with the same id. */
    fun insert(reel: ReelsDto) {
        database.runInTransaction {
            database.openHelper.writableDatabase.execSQL(
                "INSERT OR REPLACE INTO `reels` (`id`,`user_id`,`liked`,`title`,`video_url`,`share_image`,`cta_title`,`cta_link`,`api_service_url`,`offer_info`) VALUES (?,?,?,?,?,?,?,?,?,?)",
                arrayOf<Any?>(reel.id, reel.userId, if (reel.liked) 1 else 0, reel.title, reel.videoUrl, reel.shareImage,
                    reel.ctaTitle, reel.ctaLink, reel.apiServiceUrl, reel.offerInfo?.let { gson.toJson(it) })
            )
        }
    }

    /** The ids of the reels stored as liked. */
    fun likedIds(): List<String> =
        database.query(SimpleSQLiteQuery("SELECT `id` FROM `reels` WHERE `liked` = 1")).use { cursor ->
            val ids = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0))
            }
            ids
        }
}
