/*
 * Gson type token that captures a mutable list of FlightNotificationWorkerModel, so the element
 * type survives deserialization.
 */
package app.tripmode.flightstatus

import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightNotificationWorkerModel
import com.google.gson.reflect.TypeToken

class FlightNotificationWorkerListToken :
    TypeToken<MutableList<out FlightNotificationWorkerModel>>()
