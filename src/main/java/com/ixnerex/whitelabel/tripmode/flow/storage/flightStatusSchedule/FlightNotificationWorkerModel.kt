/*
 * Immutable value pairing a trip Segment with a nullable worker id; @Keep keeps it intact under
 * code shrinking.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule

import androidx.annotation.Keep

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment

@Keep
data class FlightNotificationWorkerModel(val workerId: String?, val segment: Segment)
