/*
 * Carries a trip's home, timeline, screens, actions, flight information and eTag, and each of them
 * is nullable, so any of them may be absent.
 */
package tripmode.model

import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeHomeModel

data class TripModeV5Dto(
        val tripId: String?,
        val home: TripModeHomeModel?,
        val timeline: TripModeTimelineModel?,
        val screens: List<Any>?,
        val productsTrip: String?,
        val refreshActions: List<Any>?,
        val initActions: List<Any>?,
        val flightInfo: FlightInformationDto?,
        val eTag: String?
) {
    /**
     * Lists every field in declaration order, in the same shape as a generated data-class
     * toString.
     */
    override fun toString(): String {
        return "TripModeV5Dto(tripId=$tripId, " +
                "home=$home, " +
                "timeline=$timeline, " +
                "screens=$screens, " +
                "productsTrip=$productsTrip, " +
                "refreshActions=$refreshActions, " +
                "initActions=$initActions, " +
                "flightInfo=$flightInfo, " +
                "eTag=$eTag)"
    }
}
