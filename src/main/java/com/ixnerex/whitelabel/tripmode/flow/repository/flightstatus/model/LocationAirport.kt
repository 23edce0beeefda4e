/*
 * Describes one airport end of a flight and converts its raw date text to a Date when asked.
 * getDate parses through one shared formatter and locks it, since SimpleDateFormat is not
 * thread-safe.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.text.ParseException
import java.util.Date
import java.util.Locale

@Keep
data class LocationAirport(
        @SerializedName("name") val name: String?,
        @SerializedName("iata") val iata: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("date") val date: String?,
        @SerializedName("terminal") val terminal: String?,
        @SerializedName("gate") val gate: String?,
        @SerializedName("times") val times: Times?) {

    /**
     * Returns null for a null or non-matching date; the pattern has no zone, so the JVM default
     * zone applies.
     */
    fun getDate(): Date? {
        return try {
            date?.let { synchronized(dateFormat) { dateFormat.parse(it) } }
        } catch (e: ParseException) {
            // Only a ParseException is turned into null here.
            null
        }
    }

    /**
     * Private and created once, so all instances share this formatter.
     */
    private companion object {
        /** The backend's local date-time of flights, as the flight schedule reads it ("2026-12-15T14:30"). */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
    }
}
