/*
 * Turns dates into display text: one method fills a pattern's {0} and {1} slots with date and time
 * text, and the other formats a trip-mode date that is never earlier than the city's parsed date.
 */
package app.dateformat

import com.ixnerex.whitelabel.tripmode.domain.TripModeCity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormats {

    val DATE_FORMAT = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    val TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun formatDateTimePattern(pattern: String, date: Date?): String {
        // A null date turns both slots into empty text, so "Leaves {0} at {1}" becomes "Leaves  at
        // ".
        val departureDateString = date?.let { DATE_FORMAT.format(it) }.orEmpty()
        val departureTimeString = date?.let { TIME_FORMAT.format(it) }.orEmpty()

        var output = pattern.replace("{0}", departureDateString)
        output = output.replace("{1}", departureTimeString)
        return output
    }

    fun formatTripModeDate(date: Date, tripModeCity: TripModeCity?): String {
        var resultDate: Date = date
        val date2 = tripModeCity?.parseDate()
        // When the city or its parsed date is null, the given date is used unchanged.
        if (date2 != null && resultDate.before(date2)) {
            resultDate = date2
        }
        return TripModeCity.TRIP_MODE_DATE_FORMAT.format(resultDate)
    }
}
