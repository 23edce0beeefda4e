/*
 * Gson type token for a mutable list of FlightNotificationWorkerModel, keeping that generic
 * element type at runtime.
 */
package app.tripmode.flightstatus

import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightNotificationWorkerModel
import com.google.gson.reflect.TypeToken

class FlightNotificationWorkerListTypeToken :
    TypeToken<MutableList<out FlightNotificationWorkerModel>>()
