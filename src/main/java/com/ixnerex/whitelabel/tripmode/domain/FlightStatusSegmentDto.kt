/*
 * Groups the current flight segment, the full segment list and the share button model, and any of
 * these may be null.
 */
package com.ixnerex.whitelabel.tripmode.domain

import androidx.annotation.Keep
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.FlightStatusBottomSheetTMModel

@Keep
data class FlightStatusSegmentDto(
    val currentFlightSegment: Segment?,
    val segments: List<Segment>?,
    val buttonShare: FlightStatusBottomSheetTMModel?
)
