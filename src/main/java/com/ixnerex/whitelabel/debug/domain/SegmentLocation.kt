/*
 * Describes one end of a segment: airport, city, country, time zone and date strings, filled by
 * Gson from JSON.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SegmentLocation(
        val airport: String? = null,
        @SerializedName("city_code")
        val cityCode: String? = null,
        @SerializedName("country_code")
        val countryCode: String? = null,
        @SerializedName("gmt_date_time")
        val gmtDateTime: String? = null,
        val timezone: String? = null,
        @SerializedName("local_date")
        val localDate: String? = null
)
