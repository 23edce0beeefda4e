/*
 * Holds one end of a flight segment as sent by the backend. It turns its GMT date-time string into
 * a Date through one formatter shared by all instances.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Keep
data class TripLocation(
    @SerializedName("airport") val airport: String?,
    @SerializedName("city_code") val cityCode: String?,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("gmt_date_time") val gmtDateTime: String?,
    @SerializedName("timezone") val timezone: String?,
    @SerializedName("local_date") val localDate: String?,
) {
    /**
     * Returns null when gmtDateTime is null or its start does not match yyyy-MM-dd'T'HH:mm. Parse
     * reads only the leading text, so trailing seconds are ignored.
     */
    fun getDate(): Date? {
        return try {
            gmtDateTime?.let { dateFormat.parse(it) }
        } catch (ex: ParseException) {
            null
        }
    }

    private companion object {
        /** The backend's GMT date-time of flights ("2026-12-15T14:30"). */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
    }
}
