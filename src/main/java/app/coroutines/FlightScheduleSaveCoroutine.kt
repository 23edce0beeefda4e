/*
 * Rebuilds and saves the notification schedule for a trip's flights, but only when their segments
 * differ from the stored ones. saveFlights flattens every non-null route and segment list and
 * compares the result with loadSegments. If they differ, it first runs WipeFlightSchedule on the
 * host.d dispatcher, then pairs each segment with a schedule string from createScheduled.
 * createScheduled gets a reference time from referenceDate, shifts it, and passes the delay to the
 * scheduler taken from host.c. The resulting models are written as one JSON string to the store's
 * SharedPreferences, replacing the previous value.
 */
package app.coroutines

import android.content.SharedPreferences
import app.serialization.GsonProvider
import app.notifications.FlightNotificationScheduler
import app.schedule.WipeFlightSchedule
import app.storage.FlightScheduleStore
import app.tracking.TrackerLogger
import app.util5.AppUtils
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.FlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Route
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightNotificationWorkerModel
import com.google.common.reflect.h0_2
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class FlightScheduleSaveCoroutine (
    private val flights: List<FlightInfo>,
    private val host: h0_2,
    private val tripId: String,
)  {

    suspend fun saveFlights(scope: CoroutineScope) {
        // The early return uses equals on whatever loadSegments returns, so it skips the rebuild
        // only when that value equals the freshly flattened list.
        val savedSegments = (host.b as FlightScheduleStore).loadSegments()
        val routes: MutableList<List<Route>> = ArrayList<List<Route>>()
        for (flightInfo in flights) {
            val r = flightInfo.routes
            // Flights without routes, and routes without segments, are skipped rather than
            // failing; an empty flight list gives an empty segment list.
            if (r == null) continue
            routes.add(r)
        }
        val mRoutes: List<Route> = routes.flatten()
        val segmentLists: MutableList<List<Segment>> = ArrayList<List<Segment>>()
        for (route in mRoutes) {
            val s = route.segments
            if (s == null) continue
            segmentLists.add(s)
        }
        val mSegments: List<Segment> = segmentLists.flatten()
        TrackerLogger.log("FlightScheduleRepositoryImpl :: Saved segments: $savedSegments")
        TrackerLogger.log("FlightScheduleRepositoryImpl :: Current segments: $mSegments")

        if (savedSegments.equals(mSegments)) {
            // No hubo ningún cambio en los segmentos
            return
        }
        val segments: MutableList<FlightNotificationWorkerModel> = ArrayList<FlightNotificationWorkerModel>()
        // withContext suspends until the wipe finishes, so the old schedule is cleared before any
        // new entry is built or stored.
        withContext(
            host.d as CoroutineDispatcher,
            WipeFlightSchedule(host, true, tripId, null) as suspend CoroutineScope.() -> Any?
        )
        for (flightInfo in flights) {
            val routesLocal = flightInfo.routes
            if (routesLocal == null) continue
            for (route in routesLocal) {
                TrackerLogger.log("FlightScheduleRepositoryImpl :: Route: $route")
                val sch = route.segments
                if (sch != null) {
                    // The index restarts for every route, so the first segment of each route, not
                    // only of the trip, gets the 12-hour rule.
                    var currentIndex = 0
                    for (segment in sch) {
                        // A null result from createScheduled is still wrapped and stored, so
                        // discarded segments stay in the saved list.
                        val scheduledSegment = createScheduled(sch, currentIndex, segment)
                        segments.add(
                            FlightNotificationWorkerModel(
                                scheduledSegment,
                                segment
                            )
                        )
                        currentIndex++;
                    }
                }
            }
        }
        TrackerLogger.log("FlightScheduleRepositoryImpl :: New segments: $mSegments")
        val store = host.b as FlightScheduleStore
        val json = GsonInstrumentation.toJson(GsonProvider.createGson(), segments)
        TrackerLogger.log("FlightScheduleStoreImpl :: saveScheduleFlight: $json")
        store.logger.log("TRACE", "FlightStatusScheduleStoreImpl" + " :: Save data in the storage")
        val preferences: SharedPreferences? = store.preferences
        if (preferences != null) {
            val editor = preferences.edit()
            editor.putString("flights_schedule_data_key", json)
            // commit writes synchronously; when preferences is null nothing is saved, although the
            // wipe has already run.
            editor.commit()
        }
    }

    // Calcula la programación de la notificación de un segmento:
    // a. Obtiene como fecha de referencia la salida del segmento actual cuando es el primer segmento,
    //    o la llegada del segmento anterior en todos los demás casos
    // b. A la fecha de referencia le resta 12 horas (en el caso de ser el primer segmento), o le suma 10 minutos para el resto de los segmentos y guarda
    //    el resultado como fecha de disparo.
    // c. Si la fecha de disparo ya pasó, la programa para dentro de 5 minutos siempre que sea antes de la llegada
    //    del segmento y sino la descarta; en otro caso la programa en la fecha de disparo.
    private fun createScheduled(
        sch: List<Segment>,
        currentIndex: Int,
        segment: Segment
    ): String? {
        // The same formatter parses the segment times and formats the dispatch dates, so both use
        // its pattern and zone.
        val scheduler = host.c as FlightNotificationScheduler
        val formatter = scheduler.dateFormat

        val previousSegment = if (currentIndex == 0) null else sch[currentIndex - 1]


        // Example: a first segment departing at 20:00 gives a trigger at 08:00 the same day; a
        // later segment whose predecessor arrives at 14:00 gives 14:10.
        val nextSegmentTime = if (currentIndex == 0) -12 else 10

        val timeUnit = if (currentIndex == 0) TimeUnit.HOURS else TimeUnit.MINUTES

        val segRefDate = this.referenceDate(previousSegment, segment, formatter)

        if (segRefDate == null) {
           return null
        }

        val curDate = segRefDate
        val calendar = Calendar.getInstance()
        calendar.setTime(
            if (timeUnit == TimeUnit.HOURS) AppUtils.addHours(
                nextSegmentTime,
                curDate
            ) else (Calendar.getInstance() as Calendar).also {
                it.setTime(curDate)
                it.add(Calendar.MINUTE, nextSegmentTime)
            }.time
        )
        val segAdjSDate: Long = calendar.getTime().time
        val nowDate = Date()
        val dispatcherDate = calendar.getTime().time
        val hey = (SimpleDateFormat("yyyy-MM-dd'T'HH:mm"))
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise. Reparsing the GMT text
        // with a default-zone formatter gives a Date whose local clock reads the current GMT time,
        // cut to the minute.
        hey.setTimeZone(TimeZone.getTimeZone("GTM"))
        val adjustedSysDate =
            Calendar.getInstance().also {
                it.setTime(
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(hey.format(nowDate)) ?: nowDate
                )
            }.time.time
        // Milliseconds from the shifted now to the trigger: a trigger at 10:00 with now at 09:30
        // gives 1,800,000. A negative value means the trigger has passed.
        val timeDifference: Long = segAdjSDate - adjustedSysDate

        TrackerLogger.log("FlightScheduleRepositoryImpl :: Schedule segment: $segment")

        return if (timeDifference < 0) {
            TrackerLogger.log("FlightNotificationScheduleImpl :: setWorkerNotification :: flight in process $timeDifference")
            // A Calendar's time is the current instant whatever its zone, so disDate is simply now
            // plus five minutes.
            val gmtNow = Calendar.getInstance(TimeZone.getTimeZone("GMT")).time
            val disDate =
                (Calendar.getInstance()).also { it.setTime(gmtNow) }
                    .also {
                        it.add(
                            Calendar.MINUTE,
                            5
                        )
                    }.time
            // A segment with no arrival time, or whose fallback would fall at or after its
            // arrival, gets no notification.
            val compDate = segment.arrivalLocation?.gmtDateTime?.let { formatter.parse(it) }

            if (compDate != null && disDate.before(compDate)) {
                TrackerLogger.log(
                    "FlightNotificationScheduleImpl :: setWorkerNotification :: Notification dispatcher in: " + formatter.format(
                        disDate
                    )
                )
                // The delay passed here is the fixed five minutes, 300,000 ms, not timeDifference.
                return scheduler.createScheduleSegment(
                    tripId,
                    segment,
                    TimeUnit.MINUTES.toMillis(5),
                    formatter.format(disDate)
                )
            } else {
                TrackerLogger.log("FlightNotificationScheduleImpl :: setWorkerNotification :: It was not possible to program the segment $segment")
                null
            }

        } else {
            TrackerLogger.log(
                "FlightNotificationScheduleImpl :: setWorkerNotification :: OriginalDate: " +
                        formatter.format(curDate) + " - Notification dispatcher in: " + formatter.format(
                    dispatcherDate
                )
            )

            // The scheduler receives the remaining milliseconds and the formatted trigger time.
            scheduler.createScheduleSegment(
                tripId,
                segment,
                timeDifference,
                formatter.format(dispatcherDate)
            )
        }
    }

    private fun referenceDate(
        previousSegment: Segment?,
        segment: Segment,
        formatter: DateFormat): Date? {

        val date = if (previousSegment == null) segment.departureLocation else previousSegment.arrivalLocation
        // Returns null when the chosen location or its gmtDateTime is missing; DateFormat.parse
        // throws ParseException for text it cannot read.
        return formatter.parse(date?.gmtDateTime ?: return null)
    }
}
