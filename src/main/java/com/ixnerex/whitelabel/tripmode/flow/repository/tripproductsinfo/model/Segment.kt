/*
 * One flight leg within a Route, carrying its number, carrier code, and departure and arrival
 * TripLocations.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Segment(
    @SerializedName("flight_number") val flightNumber: String?,
    @SerializedName("marketing_carrier_code") val marketingCarrierCode: String?,
    @SerializedName("is_international") val isInternational: Boolean?,
    @SerializedName("departure_location") val departureLocation: TripLocation?,
    @SerializedName("arrival_location") val arrivalLocation: TripLocation?,
)
