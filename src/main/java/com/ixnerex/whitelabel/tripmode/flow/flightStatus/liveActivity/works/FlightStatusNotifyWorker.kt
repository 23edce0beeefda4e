/*
 * Turns a flight status JSON payload into a custom notification. doWork parses the payload into
 * FlightStatusModel, ensures the channel exists on newer platforms and picks an expanded layout
 * from the status type. It then fills two RemoteViews: a collapsed view with only a title and
 * subtitle, and an expanded view with airports, gate, flight number, badge, delay container and
 * times, mostly through FlightWidgetHelper. The notification ID comes from the carrier code plus
 * the flight number, so a later update for the same flight replaces the earlier notification.
 * Tapping the notification opens a deep link built from the same flight data.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.liveActivity.works

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.StatusType
import com.gm.despegar.R
import app.core2.BaseApplication
import app.core2.NotificationUtils
import app.platform.PlatformCompat
import app.flightstatus.FlightStatusIntentFactory
import app.tripmode.format.StringFormatter
import app.tripmode.schedule.FlightScheduleTimes
import app.tripmode.schedule.buildTimeMessage
import app.tripmode.schedule.dateFormat
import app.tripmode.schedule.departureDelayMinutes
import app.tripmode.schedule.hasDelay
import app.tripmode.schedule.isCancelled
import app.tripmode.schedule.statusType
import flightwidget.FlightWidgetHelper
import tripmode.model.TripModeJson

internal class FlightStatusNotifyWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // With no payload the worker still reports success, so nothing is shown and WorkManager
        // does not retry.
        val payload = inputData.getString("json") ?: return Result.success()
        // Malformed JSON makes Gson throw, which fails the job; everything below reads the model
        // through null-safe calls with fallbacks.
        val status: FlightStatusModel =
            TripModeJson.gson.fromJson(payload, FlightStatusModel::class.java)

        // Notification channels exist only from API 26. Creating a channel again with an existing
        // ID does not add a second one, so this runs on every job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                PlatformCompat.createFlightStatusChannel()
            (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }

        val timeFormatter = FlightScheduleTimes
        val stringFormatter = StringFormatter
        val flightWidgetHelper = FlightWidgetHelper(timeFormatter)

        // The layout choice follows the same rules as isDelayedFlight below. CANCELLED has its own
        // layout, and DELAY uses the delayed layout only when hasDelay is true. ON_TIME switches
        // to the delayed layout when the departure delay is positive, so 15 minutes gives delayed
        // while 0 or null gives active. UNKNOWN is active only if the description contains "On
        // Time" in any letter case. BOARDING or a missing status uses active.
        val layout =
            when (status.status?.statusType()) {
                StatusType.CANCELLED -> R.layout.notification_flight_cancelled
                StatusType.DELAY ->
                    if (status.status?.hasDelay() == true) {
                        R.layout.notification_flight_delayed
                    } else {
                        R.layout.notification_flight_active
                    }
                StatusType.ON_TIME ->
                    if ((status.status?.departureDelayMinutes() ?: 0) > 0) {
                        R.layout.notification_flight_delayed
                    } else {
                        R.layout.notification_flight_active
                    }
                StatusType.UNKNOWN -> {
                    val isOnTime =
                        status.status?.statusDescription?.contains("On Time", ignoreCase = true) == true
                    if (isOnTime) R.layout.notification_flight_active else R.layout.notification_flight_delayed
                }
                StatusType.BOARDING, null -> R.layout.notification_flight_active
            }

        // remoteView is the expanded body chosen above; notificationView below is the collapsed
        // form and only gets the title and subtitle.
        val remoteView = RemoteViews(applicationContext.packageName, layout)

        val notificationView = RemoteViews(applicationContext.packageName, R.layout.notification_flight_collapsed)
        notificationView.setTextViewText(
            R.id.title,
            stringFormatter.invoke("keepTrack.flightStatus", "")
        )
        notificationView.setTextViewText(
            R.id.subTitle,
            stringFormatter.invoke("checkTimeGate", "")
        )

        // The expanded layouts reuse the title and subtitle IDs, so they get the same two texts as
        // the collapsed view.
        remoteView.setTextViewText(
            R.id.title,
            stringFormatter.invoke("keepTrack.flightStatus", "")
        )
        remoteView.setTextViewText(
            R.id.subTitle,
            stringFormatter.invoke("checkTimeGate", "")
        )

        // These airport codes are baseline values for every status, with "--" when an airport or
        // its IATA code is missing; the CANCELLED branch rewrites them through formatValue.
        remoteView.setTextViewText(
            R.id.label_flight_departure_airport,
            status.departureAirport?.iata ?: "--"
        )
        remoteView.setTextViewText(
            R.id.label_flight_arrival_airport,
            status.arrivalAirport?.iata ?: "--"
        )

        // All four delayed-hour labels start hidden on the expanded view, whatever the status.
        remoteView.setViewVisibility(R.id.label_departure_airport_hour_delayed, View.GONE)
        remoteView.setViewVisibility(R.id.label_title_departure_airport_hour_delayed, View.GONE)
        remoteView.setViewVisibility(R.id.label_arrival_airport_hour_delayed, View.GONE)
        remoteView.setViewVisibility(R.id.label_title_arrival_airport_hour_delayed, View.GONE)

        remoteView.setTextViewText(R.id.label_gate, stringFormatter.invoke("gate", ""))
        remoteView.setTextViewText(R.id.label_gate_value, status.departureAirport?.gate ?: "--")
        // The carrier code and number are joined directly, so "AR" and "1234" give "AR1234". The
        // label falls back to "--" only when both parts are null or empty and the result is blank.
        val flightNumberText = "${status.ticketHeader?.carrier?.fs.orEmpty()}${status.ticketHeader?.flightNumber.orEmpty()}"
        remoteView.setTextViewText(
            R.id.label_flight_number,
            if (flightNumberText.isBlank()) "--" else flightNumberText
        )

        // The badge is set once for every status here, and the delayed, cancelled and unknown
        // branches below set it again after their own changes.
        flightWidgetHelper.updateStatusBadge(
            view = remoteView,
            status = status
        )

        // The delayed container starts hidden. It becomes visible only for ON_TIME with a positive
        // delay, DELAY with hasDelay true, or UNKNOWN without "On Time".
        remoteView.setViewVisibility(
            R.id.group_flight_delayed_container,
            View.GONE
        )

        // Cancelled flights skip the departure label, because the CANCELLED branch writes its own
        // departure time text.
        if (status.status?.isCancelled() != true) {
            flightWidgetHelper.updateDepartureLabel(
                view = remoteView,
                status = status
            )
        }

        val currentFlightStatus = status.status

        when (currentFlightStatus) {
            // Without a status object there is no type to branch on, so both times are drawn as
            // not delayed.
            null -> {
                remoteView.setViewVisibility(R.id.group_flight_delayed_container, View.GONE)
                flightWidgetHelper.updateDepartureTime(
                    view = remoteView,
                    status = status,
                    isDelayedFlight = false
                )
                flightWidgetHelper.updateArrivalTime(
                    view = remoteView,
                    status = status,
                    isDelayedFlight = false
                )
            }
            else -> {
                // isDelayedFlight controls how the departure and arrival times are drawn at the
                // end. It repeats the layout rules above, so a delayed layout always pairs with
                // isDelayedFlight true, and the cancelled layout pairs with false.
                val isDelayedFlight =
                    when (currentFlightStatus.statusType()) {
                        StatusType.ON_TIME ->
                            (currentFlightStatus.departureDelayMinutes() ?: 0) > 0
                        StatusType.DELAY -> currentFlightStatus.hasDelay()
                        StatusType.CANCELLED -> false
                        StatusType.UNKNOWN -> {
                            val isOnTime =
                                currentFlightStatus.statusDescription?.contains(
                                    "On Time",
                                    ignoreCase = true
                                ) == true
                            !isOnTime
                        }
                        StatusType.BOARDING -> false
                    }

                // This second pass sets the badge, the status text and the delayed container per
                // type, on top of the baseline already written.
                when (currentFlightStatus.statusType()) {
                    StatusType.ON_TIME ->
                        if ((currentFlightStatus.departureDelayMinutes() ?: 0) > 0) {
                            flightWidgetHelper.updateStatusBadge(
                                view = remoteView,
                                status = status
                            )
                            remoteView.setViewVisibility(R.id.group_flight_delayed_container, View.VISIBLE)
                            flightWidgetHelper.updateDepartureLabel(
                                view = remoteView,
                                status = status
                            )
                        } else {
                            // On-time flights with no positive delay show the regular status text
                            // and keep the container hidden.
                            flightWidgetHelper.updateFlightStatus(
                                view = remoteView,
                                status = status
                            )
                        }
                    StatusType.DELAY ->
                        if (currentFlightStatus.hasDelay()) {
                            flightWidgetHelper.updateStatusBadge(
                                view = remoteView,
                                status = status
                            )
                            remoteView.setViewVisibility(
                                R.id.group_flight_delayed_container,
                                View.VISIBLE
                            )
                            flightWidgetHelper.updateDepartureLabel(
                                view = remoteView,
                                status = status
                            )
                        } else {
                            // A DELAY status without an actual delay is drawn like an on-time
                            // flight.
                            flightWidgetHelper.updateFlightStatus(
                                view = remoteView,
                                status = status
                            )
                        }
                    // Cancelled flights show scheduled 24-hour times instead of live ones and run
                    // every value through formatValue. All delayed labels and the container stay
                    // hidden.
                    StatusType.CANCELLED -> {
                        flightWidgetHelper.updateStatusBadge(
                            view = remoteView,
                            status = status
                        )

                        remoteView.setTextViewText(
                            R.id.label_flight_departure_airport,
                            FlightWidgetHelper.formatValue(status.departureAirport?.iata ?: "--")
                        )
                        remoteView.setTextViewText(
                            R.id.label_departure_airport_hour,
                            FlightWidgetHelper.formatValue(status.departureAirport?.times?.scheduled?.time24 ?: "--")
                        )

                        remoteView.setTextViewText(
                            R.id.label_flight_arrival_airport,
                            FlightWidgetHelper.formatValue(status.arrivalAirport?.iata ?: "--")
                        )
                        remoteView.setTextViewText(
                            R.id.label_arrival_airport_hour,
                            FlightWidgetHelper.formatValue(status.arrivalAirport?.times?.scheduled?.time24 ?: "--")
                        )

                        remoteView.setTextViewText(
                            R.id.label_gate,
                            FlightWidgetHelper.formatValue(stringFormatter.invoke("gate", ""))
                        )
                        remoteView.setTextViewText(
                            R.id.label_gate_value,
                            FlightWidgetHelper.formatValue(status.departureAirport?.gate ?: "--")
                        )
                        remoteView.setViewVisibility(R.id.label_departure_airport_hour_delayed, View.GONE)
                        remoteView.setViewVisibility(R.id.label_title_departure_airport_hour_delayed, View.GONE)
                        remoteView.setViewVisibility(R.id.label_arrival_airport_hour_delayed, View.GONE)
                        remoteView.setViewVisibility(R.id.label_title_arrival_airport_hour_delayed, View.GONE)

                        remoteView.setViewVisibility(R.id.group_flight_delayed_container, View.GONE)

                        // Usar buildTimeMessage
                        val message = status.buildTimeMessage(
                            formatter = timeFormatter,
                            stringFormatter = stringFormatter,
                            includePrefixTimeLabel = false
                        ) ?: flightWidgetHelper.secondary as String?
                        if (!message.isNullOrBlank()) {
                            // When buildTimeMessage returns null, the message falls back to the
                            // helper's current secondary value. A non-blank message is stored back
                            // in secondary and shown as the departure time text, while a blank one
                            // leaves that label untouched.
                            flightWidgetHelper.secondary = message
                            remoteView.setTextViewText(R.id.label_departure_time, FlightWidgetHelper.formatValue(message))
                        }
                        remoteView.setViewVisibility(R.id.group_flight_delayed_container, View.GONE)
                    }
                    // An unrecognized type is treated as delayed unless its description says "On
                    // Time", which gives the same split as the layout choice.
                    StatusType.UNKNOWN -> {
                        val isOnTime =
                            currentFlightStatus.statusDescription?.contains("On Time", ignoreCase = true) == true
                        if (isOnTime) {
                            flightWidgetHelper.updateFlightStatus(
                                view = remoteView,
                                status = status
                            )
                        } else {
                            flightWidgetHelper.updateStatusBadge(
                                view = remoteView,
                                status = status
                            )
                            remoteView.setViewVisibility(R.id.group_flight_delayed_container, View.VISIBLE)
                            flightWidgetHelper.updateDepartureLabel(
                                view = remoteView,
                                status = status
                            )
                        }
                        if (isOnTime) remoteView.setViewVisibility(R.id.group_flight_delayed_container, View.GONE)
                    }
                    // Boarding is never drawn as delayed, so it shows the regular status and hides
                    // the container.
                    StatusType.BOARDING -> {
                        flightWidgetHelper.updateFlightStatus(
                            view = remoteView,
                            status = status
                        )
                        remoteView.setViewVisibility(
                            R.id.group_flight_delayed_container,
                            View.GONE
                        )
                    }
                }

                // Times are written after the branch for every non-null status, including
                // CANCELLED, where isDelayedFlight is false.
                flightWidgetHelper.updateDepartureTime(
                    view = remoteView,
                    status = status,
                    isDelayedFlight = isDelayedFlight
                )
                flightWidgetHelper.updateArrivalTime(
                    view = remoteView,
                    status = status,
                    isDelayedFlight = isDelayedFlight
                )
            }
        }

        // The ID key uses the trimmed, uppercased carrier code (default "XX") and the trimmed
        // flight number (default "0000"). For example, " ar" and "1234 " give "AR1234".hashCode(),
        // so repeated pushes for one flight reuse one ID.
        val fs =
            status.ticketHeader
                ?.carrier
                ?.fs
                ?.trim()
                ?.uppercase() ?: "XX"
        val flightNumber =
            status.ticketHeader
                ?.flightNumber
                ?.trim() ?: "0000"
        val notificationId = (fs + flightNumber).hashCode()

        // The deep link uses the raw carrier code and flight number rather than the trimmed ones.
        // The date is the departure date formatted with dateFormat, or null when no date is
        // available.
        val flightStatusUrl =
            FlightStatusIntentFactory().buildFlightStatusUrl(
                flightNumber = status.ticketHeader?.flightNumber,
                carrierCode = status.ticketHeader?.carrier?.fs,
                date = status.departureAirport?.getDate()?.let { dateFormat.format(it) },
                null,
                null
            )
        // If parsing throws, Uri.EMPTY is used, so a pending intent is still created and the
        // notification is still posted.
        val uri: Uri = runCatching { Uri.parse(flightStatusUrl) }.getOrNull() ?: Uri.EMPTY
        val settings = BaseApplication.instance.settings
        val pendingIntent =
            with(NotificationUtils) {
                settings.intentHelper.createDeepLinkPendingIntent(
                    applicationContext,
                    uri.toString()
                )
            }

        // The decorated style wraps both custom views in the system header. Auto-cancel is off, so
        // the notification stays after a tap until it is replaced or dismissed.
        val builder =
            NotificationCompat.Builder(applicationContext, "flight_status")
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationView)
                .setCustomBigContentView(remoteView)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)

        // A small icon is required, or the platform rejects the notification.
        builder.setSmallIcon(R.drawable.ic_notification_small_icon)

        val notification =
            builder
                .build()

        val manager = NotificationManagerCompat.from(applicationContext)
        // With a null tag, the flight-based ID alone decides whether this call posts a new
        // notification or replaces an existing one.
        manager.notify(null, notificationId, notification)

        // Success is reported once notify returns, so this worker never asks WorkManager for a
        // retry.
        return Result.success()
    }
}
