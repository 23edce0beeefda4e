/*
 * Checks whether the trip has begun: sorts the city timeline by parsed date, takes the earliest,
 * logs both dates to the trace tracker, and passes when now is at or after that start.
 */
package com.ixnerex.whitelabel.tripmode.services.provider.validation

import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import java.util.Date

class UserInTrip(
        private val tripModeDomainModel: TripModeDomainModel?
): TripModeConstraint {

    override fun validate(): Boolean {
        // A null model, timeline or city list gives false without tracking, while an empty list is
        // tracked with start "null" and fails.
        return tripModeDomainModel
                ?.timeline
                ?.citiesByDate
                ?.let {
                    val sortedCityTimelines = it.sortedBy { it.parseDate() }
                    val currentDate = Date()
                    val tripStartDate = sortedCityTimelines.firstOrNull()?.parseDate()
                    TripModeTraceTracker.trackIfTripHasBegunValidation(currentDate.toString(), tripStartDate.toString())
                    (tripStartDate != null) && (currentDate >= tripStartDate)
                } ?: false
    }

}
