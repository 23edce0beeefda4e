/*
 * Holds a trip city as Gson reads it from JSON through the serialized names, and turns its date
 * text into a Date.
 */
package com.ixnerex.whitelabel.tripmode.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Keep
data class TripModeCity(
    @SerializedName("date")
    val date: String?,
    @SerializedName("city_name")
    val cityName: String?,
    @SerializedName("city_code")
    val cityCode: String?,
    @SerializedName("city_lat")
    val cityLat: String?,
    @SerializedName("city_long")
    val cityLong: String?,
    @SerializedName("city_id")
    val cityId: String?,
    @SerializedName("country_code")
    val countryCode: String?,
    @SerializedName("continent_id")
    val continentId: String?,
    @SerializedName("city_img")
    val cityImg: String?,
    @SerializedName("city_img_list")
    val cityImgList: List<String>?
) {
    companion object {
        @JvmField
        val TRIP_MODE_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    fun parseDate(): Date? {
        return try {
            // A null date returns null before any parsing. Otherwise the text is read as
            // year-month-day joined by hyphens, using the device's default locale.
            TRIP_MODE_DATE_FORMAT.parse(date ?: return null)
        } catch (e: ParseException) {
            // Missing or unparseable text yields null instead of throwing.
            null
        }
    }
}
