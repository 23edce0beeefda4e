/*
 * Clears the stored flight-status notification schedule. wipe reads the worker list from JSON and
 * the checked segments before removing the preference key. If cancelNotifications is set, it
 * tracks a cancel event for each checked segment; after that it cancels every stored worker by id.
 */
package app.schedule

import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightNotificationWorkerModel
import com.google.common.reflect.h0_2
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import analytics.events.EventType
import java.util.UUID
import app.serialization.GsonProvider
import app.tripmode.flightstatus.FlightNotificationWorkerListTypeToken
import app.tracking.TrackerLogger
import storage.ConfigProvider
import app.tracking3.FlightStatusTracker
import workers.BoardingPassDataSource

internal class WipeFlightSchedule(
    private val store: h0_2,
    private val cancelNotifications: Boolean,
    private val flightIdPrefix: String?
) {
    /**
     * Removes all data for the stored segment scheduled for flight status update notifications.
     */
    suspend fun wipe() {
        val scheduleStore = store.b as ConfigProvider
        val scheduleJson = scheduleStore.preferences?.getString("flights_schedule_data_key", null)
        TrackerLogger.log("FlightScheduleStoreImpl:: getWorkerSegmentScheduleFlight: $scheduleJson")
        // A missing key or JSON that parses to null both give an empty list, so no workers are
        // cancelled.
        val workerSegmentSchedule = (if (scheduleJson != null) {
            GsonInstrumentation.fromJson(
                GsonProvider.createGson(),
                scheduleJson,
                FlightNotificationWorkerListTypeToken().type
            ) as ArrayList<FlightNotificationWorkerModel>?
        } else {
            null
        }) ?: ArrayList()
        // Workers without an id are dropped.
        val workersIds = workerSegmentSchedule.mapNotNull { it.workerId }

        val segmentChecked = scheduleStore.getSegmentChecked()
        scheduleStore.logger.log("TRACE", "FlightStatusScheduleStoreImpl :: Wipe storage data")
        scheduleStore.preferences?.let { preferences ->
            val editor = preferences.edit()
            editor.remove("flights_schedule_data_key")
            // commit writes synchronously, so the key is gone before any tracking or cancellation.
            editor.commit()
        }

        // Track the cancellation of each checked flight segment
        if (cancelNotifications) {
            for (flightSegment in segmentChecked) {
                // Nothing is tracked without a prefix; prefix fs, carrier AR and flight 1234 give
                // the id fs_AR_1234.
                if (flightIdPrefix != null) {
                    TrackerLogger.log("FlightScheduleRepositoryImpl :: Cancel flight notification $flightSegment")
                    FlightStatusTracker.sessionState.prepare()

                    val flightId =
                        flightIdPrefix + "_" + flightSegment.marketingCarrierCode + "_" + flightSegment.flightNumber

                    val flightIdParams = mapOf("id" to flightId)

                    FlightStatusTracker.trackMobileInteraction(
                        EventType.CANCEL,
                        "flight-status",
                        flightIdParams
                    )
                }
            }
        }

        // Cancel all scheduled flight status workers
        for (imrid in workersIds) {
            // Each stored workerId must be UUID text; UUID.fromString throws otherwise, ending the
            // loop.
            TrackerLogger.log("FlightScheduleRepositoryImpl :: Cancel flight notification $imrid")

            (store.c as BoardingPassDataSource).workManager.cancelWorkById(UUID.fromString(imrid))
        }
    }
}
