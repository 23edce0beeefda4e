/*
 * Contract for saving and reading the time of the last navigation bar config update.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store

import java.util.Date

interface PartnerNavigationBarStorage {
    fun getDateLastUpdateConfig(): Date?
    fun saveDateLastUpdateConfig(date: Long)
}
