package com.ixnerex.whitelabel.tripmode.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.util.Date

@Keep
data class TripModeTimelineModel(
    @SerializedName("end_trip")
    val endTrip: String?,
    @SerializedName("cities_by_date")
    val citiesByDate: List<TripModeCity>?,
    @SerializedName("available_trip_mode_date")
    val availableTripModeDate: String?,
) {
    /**
     * Returns null only when there is no city list.
     */
    fun getCurrentCity(): TripModeCity? {
        val cities = citiesByDate ?: return null
        val today = Date()
        // Cities are ordered by parsed date. compareBy puts cities with no date before dated ones,
        // so the loop sees them first.
        val sortedCities = cities.sortedWith(compareBy<TripModeCity> { it.parseDate() })
        // A city replaces the current pick when its date is not after today and not before the pick's date;
        // a city without a date, or the first one, always becomes the pick.
        var currentCity: TripModeCity? = null
        for (city in sortedCities) {
            val current = currentCity
            val cityDate = city.parseDate()
            if (current != null && cityDate != null) {
                if (today >= cityDate && cityDate >= (current.parseDate() ?: cityDate)) {
                    currentCity = city
                }
            } else {
                currentCity = city
            }
        }
        return currentCity
    }

    /**
     * Missing end text, or text that cannot be parsed, gives null rather than an exception.
     */
    fun getEndTripDate(): Date? {
        return try {
            TripModeCity.TRIP_MODE_DATE_FORMAT.parse(endTrip ?: return null)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * The start of the trip is read from availableTripModeDate. Missing text, or text that cannot
     * be parsed, gives null.
     */
    fun getStartTripDate(): Date? {
        return try {
            TripModeCity.TRIP_MODE_DATE_FORMAT.parse(availableTripModeDate ?: return null)
        } catch (e: ParseException) {
            null
        }
    }
}
