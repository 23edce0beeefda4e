/*
 * Forms the top level of a flight status response, nesting the ticket header, departure and
 * arrival airports, extra info, schedule and status, plus banner_url text. Every part is nullable,
 * so callers must check each before use.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FlightStatusModel(
        @SerializedName("ticketHeader") val ticketHeader: TicketHeader?,
        @SerializedName("departureAirport") val departureAirport: LocationAirport?,
        @SerializedName("arrivalAirport") val arrivalAirport: LocationAirport?,
        @SerializedName("additionalFlightInfo") val additionalFlightInfo: AdditionalFlightInfo?,
        @SerializedName("schedule") val schedule: Schedule?,
        @SerializedName("status") val status: Status?,
        @SerializedName("banner_url") val bannerUrl: String?)
