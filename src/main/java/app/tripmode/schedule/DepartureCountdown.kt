package app.tripmode.schedule

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Schedule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Hours and minutes from the departure to now (negative while the departure is still ahead), or
 * null when the schedule has no parsable departure time. The estimated time wins over the
 * scheduled one; the pattern needs milliseconds and a literal Z.
 */
fun getDepartureCountdown(schedule: Schedule): Pair<Int, Int>? {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        val departureStr = schedule.estimatedActualDepartureUTC ?: schedule.scheduledDepartureUTC
        departureStr?.let { format.parse(it) }?.let { departure ->
            // Both parts truncate toward zero and share the sign of now minus departure.
            val difference = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time.time - departure.time
            Pair((difference / 3_600_000L).toInt(), ((difference % 3_600_000L) / 60_000L).toInt())
        }
    } catch (e: Exception) {
        null
    }
}
