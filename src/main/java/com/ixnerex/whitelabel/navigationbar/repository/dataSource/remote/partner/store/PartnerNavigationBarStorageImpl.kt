/*
 * Keeps the last config update time as epoch milliseconds in SharedPreferences under a single key.
 * When the preferences instance is null, saving does nothing and reading returns null.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store

import android.content.SharedPreferences
import java.util.Date

class PartnerNavigationBarStorageImpl(
    private var sharedPreferences: SharedPreferences?,
) : PartnerNavigationBarStorage {

    companion object {
        private const val LAST_UPDATE_CONFIG = "navigation_bar_config_last_update"
    }

    override fun getDateLastUpdateConfig(): Date? {
        // A value of 0 means nothing was saved, or the preferences are null, so it maps to null
        // instead of the epoch.
        val date = sharedPreferences?.getLong(LAST_UPDATE_CONFIG, 0) ?: 0L
        return if (date == 0L) {
            null
        } else {
            Date(date)
        }
    }

    override fun saveDateLastUpdateConfig(date: Long) {
        // Because apply writes asynchronously, saving 0 would later read back as null.
        sharedPreferences?.edit()?.putLong(LAST_UPDATE_CONFIG, date)?.apply()
    }
}
