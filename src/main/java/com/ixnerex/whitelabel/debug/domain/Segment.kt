/*
 * Holds one flight segment parsed from JSON by Gson. The @SerializedName annotations map
 * snake_case keys onto Kotlin properties, and the departure and arrival ends are nested
 * SegmentLocation objects.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Segment(
        @SerializedName("flight_number")
        val flightNumber: Int? = null,
        @SerializedName("flight_class")
        val flightClass: String? = null,
        @SerializedName("operating_carrier_code")
        val operatingCarrierCode: String? = null,
        @SerializedName("operating_carrier_description")
        val operatingCarrierDescription: String? = null,
        @SerializedName("marketing_carrier_code")
        val marketingCarrierCode: String? = null,
        @SerializedName("marketing_carrier_description")
        val marketingCarrierDescription: String? = null,
        @SerializedName("departure_location")
        val departureLocation: SegmentLocation? = null,
        @SerializedName("arrival_location")
        val arrivalLocation: SegmentLocation? = null,
        @SerializedName("booking_class")
        val bookingClass: String? = null,
        val rph: Int? = null,
        val duration: Int? = null,
        @SerializedName("segment_index")
        val segmentIndex: Int? = null
)
