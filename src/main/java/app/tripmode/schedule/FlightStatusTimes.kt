package app.tripmode.schedule

import app.core2.BaseApplication
import com.gm.despegar.R
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Schedule
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Status
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.StatusType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/** The flight date of flight status links and requests ("2026-12-15"). */
val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

/** The kind of [Status.status] ("ON_TIME", "DELAY", ..., any case, blanks as "_"); anything else is UNKNOWN. */
fun Status.statusType(): StatusType =
    StatusType.values().firstOrNull { it.name.equals(status?.trim()?.replace(' ', '_'), ignoreCase = true) }
        ?: StatusType.UNKNOWN

fun Status.isCancelled(): Boolean = statusType() == StatusType.CANCELLED

/** Minutes the departure is late, or null when the status has no departure delay. */
fun Status.departureDelayMinutes(): Int? = delay?.departure?.minutes

/** Whether the departure or the arrival is late. */
fun Status.hasDelay(): Boolean = (delay?.departure?.minutes ?: 0) > 0 || (delay?.arrival?.minutes ?: 0) > 0

/**
 * How long until (or since) the departure, from [formatter]'s countdown: "2 h 5 min", or with
 * [includePrefixTimeLabel] "Departs in 2 h 5 min" / "Departed 2 h 5 min ago". Null without a departure time.
 */
@Suppress("UNUSED_PARAMETER")
fun FlightStatusModel.buildTimeMessage(
    formatter: ScheduleTimes,
    stringFormatter: (String, String) -> String,
    includePrefixTimeLabel: Boolean
): String? {
    val countdown = schedule?.let { formatter.getDepartureTime(it) } ?: return null
    val context = BaseApplication.instance
    val time = context.getString(R.string.wh3_flight_time, abs(countdown.hours), abs(countdown.minutes))
    if (!includePrefixTimeLabel) return time
    // The countdown is negative while the departure is still ahead.
    val ahead = countdown.hours < 0 || countdown.minutes < 0
    return context.getString(if (ahead) R.string.wh3_flight_departs_in else R.string.wh3_flight_departed_ago, time)
}

/** Hours and minutes from the arrival to now (negative while it is ahead), as getDepartureCountdown does for the departure. */
fun getArrivalCountdown(schedule: Schedule): Pair<Int, Int>? {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        val arrivalStr = schedule.estimatedActualArrivalUTC ?: schedule.scheduledArrivalUTC
        arrivalStr?.let { format.parse(it) }?.let { arrival ->
            val difference = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time.time - arrival.time
            Pair((difference / 3_600_000L).toInt(), ((difference % 3_600_000L) / 60_000L).toInt())
        }
    } catch (e: Exception) {
        null
    }
}

/** The flight's departure and arrival countdowns. */
object FlightScheduleTimes : ScheduleTimes {
    override fun getDepartureTime(schedule: Schedule): HourMinute? =
        getDepartureCountdown(schedule)?.let { HourMinute(it.first, it.second) }

    override fun getArrivalTime(schedule: Schedule): HourMinute? =
        getArrivalCountdown(schedule)?.let { HourMinute(it.first, it.second) }
}
