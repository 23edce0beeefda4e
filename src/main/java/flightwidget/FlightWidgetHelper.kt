package flightwidget

import android.view.View
import android.widget.RemoteViews
import app.core2.BaseApplication
import app.tripmode.format.StringFormatter
import app.tripmode.schedule.ScheduleTimes
import app.tripmode.schedule.buildTimeMessage
import com.gm.despegar.R
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Times

/** Fills the flight status notification's views (notification_flight_* layouts) from a flight status. */
class FlightWidgetHelper(private val timeFormatter: ScheduleTimes) {

    /** The last departure message written; the cancelled layout falls back to it. */
    var secondary: Any? = null

    /** The flight number line with the status text as its badge ("AR1234 · Delayed"). */
    fun updateStatusBadge(view: RemoteViews, status: FlightStatusModel) {
        val flight = "${status.ticketHeader?.carrier?.fs.orEmpty()}${status.ticketHeader?.flightNumber.orEmpty()}"
        val badge = status.status?.statusDescription ?: status.status?.status
        view.setTextViewText(R.id.label_flight_number, listOfNotNull(formatValue(flight), badge).joinToString(" · "))
    }

    /** The departure line: how long until (or since) the departure. */
    fun updateDepartureLabel(view: RemoteViews, status: FlightStatusModel) {
        val message = status.buildTimeMessage(timeFormatter, StringFormatter, true) ?: return
        secondary = message
        view.setTextViewText(R.id.label_departure_time, formatValue(message))
    }

    /** A flight on time: its badge and departure line. */
    fun updateFlightStatus(view: RemoteViews, status: FlightStatusModel) {
        updateStatusBadge(view, status)
        updateDepartureLabel(view, status)
    }

    fun updateDepartureTime(view: RemoteViews, status: FlightStatusModel, isDelayedFlight: Boolean) = updateTime(
        view, status.departureAirport?.times, isDelayedFlight, R.id.label_departure_airport_hour,
        R.id.label_departure_airport_hour_delayed, R.id.label_title_departure_airport_hour_delayed
    )

    fun updateArrivalTime(view: RemoteViews, status: FlightStatusModel, isDelayedFlight: Boolean) = updateTime(
        view, status.arrivalAirport?.times, isDelayedFlight, R.id.label_arrival_airport_hour,
        R.id.label_arrival_airport_hour_delayed, R.id.label_title_arrival_airport_hour_delayed
    )

    /** On time: the current time. Delayed: the scheduled time, and the new one in the delayed row. */
    private fun updateTime(view: RemoteViews, times: Times?, delayed: Boolean, hourId: Int, delayedId: Int, titleId: Int) {
        val hour = if (delayed) times?.scheduled else times?.estimatedCurrent ?: times?.scheduled
        view.setTextViewText(hourId, formatValue(hour?.time24.orEmpty()))
        if (delayed) {
            view.setTextViewText(titleId, BaseApplication.instance.getString(R.string.wh3_flight_new_time))
            view.setTextViewText(delayedId, formatValue(times?.estimatedCurrent?.time24.orEmpty()))
            view.setViewVisibility(titleId, View.VISIBLE)
            view.setViewVisibility(delayedId, View.VISIBLE)
        }
    }

    companion object {
        /** A blank value shows as "--". */
        fun formatValue(value: String): String = value.trim().ifEmpty { "--" }
    }
}
