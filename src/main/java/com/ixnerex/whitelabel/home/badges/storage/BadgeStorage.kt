/*
 * Records when each badge id was tapped in private SharedPreferences, under keys that include the
 * site's country code. It also keeps an in-memory list of tapped ids that is never written to
 * those preferences.
 */
package com.ixnerex.whitelabel.home.badges.storage

import app.core2.BaseApplication
import android.content.Context
import android.content.SharedPreferences


import java.util.ArrayList
import java.util.Date

object BadgeStorage {
    private val STORE_PREFIX = "BADGEID"
    private var sharedPreferences = BaseApplication.instance.getSharedPreferences("BadgeStorage", Context.MODE_PRIVATE)
    /**
     * Lives only in memory, accepts duplicate ids, and is emptied by cleanTappedBadgesStore.
     */
    var tappedBadges: MutableList<String> = ArrayList<String>()

    /**
     * For id "x" and country code "ES" this gives "BADGEID_ES_x", so dates stored under another
     * country code are not found.
     */
    private fun keyBy(id: String): String
        = "$STORE_PREFIX" + "_" + BaseApplication.instance.getSettings().siteConfig.countryCode + "_" + id

    fun storeTappedBadgeDate(id: String) {
        var editor = sharedPreferences.edit()
        editor.putLong(keyBy(id), Date().time)
        editor.apply()
    }
    fun getTappedDate(id: String): Date? {
        val tappedDate = sharedPreferences.getLong(keyBy(id), 0L)
        // A missing key returns the 0 default, which maps to null.
        return if (tappedDate != 0L) Date(tappedDate) else null
    }

    fun registerTappedBadge(id: String) {
        tappedBadges.add(id)
    }

    fun cleanTappedBadgesStore() {
        tappedBadges.clear()
    }
}
