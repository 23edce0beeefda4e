/*
 * Holds one route as Gson reads it from JSON: end locations, stops, segments, baggage and times,
 * with @SerializedName mapping each snake_case key to its property.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Route (
    @SerializedName("departure_location") val departureLocation: Location? = null,
    @SerializedName("arrival_location") val arrivalLocation: Location? = null,
    val stops: List<Stop>? = null,
    val segments: List<Segment>? = null,
    @SerializedName("route_index") val routeIndex: Int? = null,
    @SerializedName("included_baggage") val includedBaggage: List<IncludedBaggage>? = null,
    @SerializedName("web_check_in_code") val webCheckInCode: String? = null,
    @SerializedName("departure_date_time") val departureDateTime: String? = null,
    @SerializedName("gmt_departure_date_time") val gmtDepartureDateTime: String? = null,
    @SerializedName("departure_date_time_zone") val departureDateTimeZone: String? = null,
    @SerializedName("arrival_date_time") val arrivalDateTime: String? = null,
    @SerializedName("gmt_arrival_date_time") val gmtArrivalDateTime: String? = null,
    @SerializedName("arrival_date_time_zone") val arrivalDateTimeZone: String? = null
)
