/*
 * Pairs a flight number with its Carrier, both nullable, as Gson reads them from JSON.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TicketHeader(
    @SerializedName("flightNumber")
    val flightNumber: String?,
    @SerializedName("carrier")
    val carrier: Carrier?
)
