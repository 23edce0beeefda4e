/*
 * Carries a flight's scheduled and estimated-or-actual departure and arrival times in UTC, which
 * Gson fills from the matching JSON keys.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The times stay as unparsed strings, and any of them may be null.
 */
@Keep
data class Schedule(
    @SerializedName("scheduledDepartureUTC")
    val scheduledDepartureUTC: String?,
    @SerializedName("scheduledArrivalUTC")
    val scheduledArrivalUTC: String?,
    @SerializedName("estimatedActualDepartureUTC")
    val estimatedActualDepartureUTC: String?,
    @SerializedName("estimatedActualArrivalUTC")
    val estimatedActualArrivalUTC: String?
)
