package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.validate

import java.util.Calendar
import java.util.Date

class NavigationBarConfigurationHourRefreshValidator {

    /*
     * Configs are refreshed once the given number of hours has passed since the last update:
     * 1 hour when returning from background, 24 hours otherwise.
     */
    fun isTimeToRefresh(today: Date = Date(), lastUpdate: Date, isReturningFromBackground: Boolean): Boolean {
        val defaultValueInHours = if (isReturningFromBackground) DEFAULT_VALUE_ENTER_FOREGROUND else DEFAULT_VALUE_IN_HOURS

        val calendar: Calendar = Calendar.getInstance()
        calendar.time = lastUpdate
        // For example, a last update at 10:00 plus 24 hours gives a threshold of 10:00 the next
        // day.
        calendar.add(Calendar.HOUR, defaultValueInHours)

        // The check is inclusive, so a refresh happens exactly at the threshold.
        return today >= calendar.time
    }

    companion object {
        private const val DEFAULT_VALUE_IN_HOURS = 24
        private const val DEFAULT_VALUE_ENTER_FOREGROUND = 1
    }
}
