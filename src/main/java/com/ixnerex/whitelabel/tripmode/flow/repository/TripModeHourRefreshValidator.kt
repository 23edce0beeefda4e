package com.ixnerex.whitelabel.tripmode.flow.repository

import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.services.config.TripModeRemoteConfig
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import java.util.Calendar
import java.util.Date

/**
 * "Refresh" means calling the TripMode API. This validator says if it's time to execute a refresh, based on n being
 * the value of the backgroundTimer (in hours) property of the [TripModeRemoteConfig] object and the "date of refresh"
 * received as method parameter.
 *
 * If n == null, then [DEFAULT_VALUE_IN_HOURS] is used instead.
 */
internal class TripModeHourRefreshValidator(private val tripModeConfig: TripModeConfigImpl) {

    companion object {
        /** Default value in hours that "refresh" must be executed if the config value is missing or null. */
        private const val DEFAULT_VALUE_IN_HOURS = 24
    }

    /**
     * Returns true once the configured number of hours has passed since lastUpdate, and also
     * records the outcome through TripModeTraceTracker.
     */
    fun isTimeToRefresh(lastUpdate: Date): Boolean {
        // Falls back to 24 hours when either the remote config or its timer value is null.
        val backgroundTimerInHours =
            tripModeConfig.getTripModeRemoteConfig()?.apiBackgroundTimerInHours ?: DEFAULT_VALUE_IN_HOURS

        // add the number of hours to the lastUpdate date
        val futureDate = Calendar.getInstance()
        futureDate.time = lastUpdate
        // For example, lastUpdate at 10:00 with a 24-hour timer gives 10:00 the next day.
        futureDate.add(Calendar.HOUR, backgroundTimerInHours)
        // gets the current local time
        val currentDate = Calendar.getInstance().time

        // Uses >= so a refresh is due exactly at the boundary, not only after it.
        val isTimeToRefresh = currentDate >= futureDate.time
        TripModeTraceTracker.lastTimeCalledValidation(isTimeToRefresh, lastUpdate)
        return isTimeToRefresh
    }

}
