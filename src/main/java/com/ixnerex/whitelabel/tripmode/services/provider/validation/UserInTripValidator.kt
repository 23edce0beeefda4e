package com.ixnerex.whitelabel.tripmode.services.provider.validation

import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel
import java.util.Calendar
import java.util.Date

/**
 * Date checks of the trip mode entry: a trip starts on its available date and ends once its end
 * day, plus the configured extra days, is over. A missing or unreadable date gives false.
 */
object UserInTripValidator {

    fun hasTripStarted(today: Date, timeline: TripModeTimelineModel?): Boolean {
        val start = timeline?.getStartTripDate() ?: return false
        return today >= start
    }

    fun isTripEnded(today: Date, timeline: TripModeTimelineModel?, endDatePlusDays: Int?): Boolean {
        val end = timeline?.getEndTripDate() ?: return false
        val lastDay = Calendar.getInstance()
        lastDay.time = end
        lastDay.add(Calendar.DAY_OF_YEAR, (endDatePlusDays ?: 0) + 1)
        return today >= lastDay.time
    }
}
