/*
 * Turns flight-status events into breadcrumbs and analytics events. Each log method builds a map
 * from the values it has, skipping null optional ones, and passes it to sendBreadcrumb.
 * sendBreadcrumb nests that map as one string under the FLIGHT_STATUS category on the exception
 * tracker given at construction. logInteraction and logFlightStatusResponse also send a
 * mobile_interactions analytics event. Callers usually reach the tracker through getInstance,
 * which builds it once from the application settings.
 */
package app.tracking3


import app.core2.BaseApplication
import app.analytics.NewRelicExceptionTracker
import analytics.AnalyticsHelper
import analytics.UpaTracker
import analytics.events.EventType
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import app.tripmode.schedule.getDepartureCountdown
import kotlin.math.abs

/**
 * Tracker specializado para el modulo de Estado de Vuelos.
 */
class FlightStatusTracker(
	internal val exceptionTracker: NewRelicExceptionTracker?,
) {
	/**
	 * Only the non-null identifiers are added, so the breadcrumb shows which of them were present
	 * when the params were rejected.
	 */
	fun logInvalidParams(
		reason: String,
		carrierCode: String? = null,
		flightNumber: String? = null,
		flightDate: String? = null,
	) {
		val data = mutableMapOf<String, Any>(
			"reason" to reason,
		)

		carrierCode?.let { data["carrier_code"] = it }
		flightNumber?.let { data["flight_number"] = it }
		flightDate?.let { data["flight_date"] = it }

		sendBreadcrumb("FlightStatusActivity :: Invalid Params", data)
	}

	fun logApiError(carrierCode: String, flightNumber: String, flightDate: String) {
		val data = mapOf(
			"carrier_code" to carrierCode,
			"flight_number" to flightNumber,
			"flight_date" to flightDate,
		)

		sendBreadcrumb("TripModeFlightStatusRepositoryImpl :: ApiFlightStatusBackendMobile", data)
	}

	fun logCallRequestFailure(
		source: String,
		status: String,
		wrapperMessage: String?,
	) {
		// The key embeds the source; for example, source "Repo" gives "Repo :: Call request
		// fails". The status is always sent, but the message only when it is not null.
		val key = "$source :: Call request fails"

		val data = mutableMapOf<String, Any>(
			"wrapper_status" to status,
		)

		wrapperMessage?.let { data["wrapper_message"] = it }

		sendBreadcrumb(key, data)
	}

	fun logInteraction(
		key: String,
		category: String,
		data: Map<String, Any>,
		event: EventType,
	) {
		BaseApplication.instance.settings
		val action = event.value
		val trackEvent = AnalyticsHelper.buildEvent(action, category, data)

		UpaTracker.track("mobile_interactions", trackEvent, null, true)

		// Copying leaves the caller's map untouched. The action and category entries overwrite any
		// keys with the same names in it.
		val mutableData = data.toMutableMap()
		mutableData["action"] = action
		mutableData["category"] = category

		sendBreadcrumb(key, mutableData)
	}

	fun logFlightStatusResponse(
		carrierCode: String,
		flightNumber: String,
		flightDate: String,
		responseData: FlightStatusModel?,
	) {
		val event = EventType.RESPONSE
		val screenName = "flight-status"

		// A non-null response sends a breadcrumb and an analytics event with status "success",
		// plus whichever flight fields are present. A null response sends only the analytics
		// event, with status "error" and the three identifiers.
		if (responseData != null) {
			val data = mutableMapOf<String, Any>(
				"carrier_code" to carrierCode,
				"flight_number" to flightNumber,
				"flight_date" to flightDate,
				"status" to "success",
			)

			responseData.status?.statusDescription?.let { data["flight_status"] = it }

			responseData.schedule?.let {
				// No flight_time_left is added when the schedule or its countdown is null.
				getDepartureCountdown(it)?.let { countdown ->
					val (days, minutes) = countdown
					// Solo se calcula el tiempo restante para el codigo de estado "S"
					val value = when {
						// Any status code other than "S", for example "D", gives "0.0" whatever
						// the countdown holds.
						responseData.status?.statusCode != "S" -> "0.0"
						// Otherwise the value is the days, a dot, then abs(minutes / 60). With
						// zero days and positive minutes, the days part is written as a literal 0.
						days == 0 && minutes > 0 -> "0.${abs(minutes / 60)}"
						else -> "${abs(days)}.${abs(minutes / 60)}"
					}
					data["flight_time_left"] = value
				}
			}

			responseData.status?.lastUpdatedText?.let {
				data["last_update_time"] = it
			}

			responseData.departureAirport?.terminal?.let {
				data["departure_terminal"] = it
			}
			responseData.departureAirport?.gate?.let {
				data["departure_gate"] = it
			}

			responseData.arrivalAirport?.terminal?.let {
				data["arrival_terminal"] = it
			}
			responseData.arrivalAirport?.gate?.let {
				data["arrival_gate"] = it
			}

			sendBreadcrumb("FlightStatusUseCaseImpl:: logResponse", data)

			trackMobileInteraction(event, screenName, data)
		} else {
			val error = "error"
			val data = mapOf(
				"carrier_code" to carrierCode,
				"flight_number" to flightNumber,
				"flight_date" to flightDate,
				"status" to error,
			)

			trackMobileInteraction(event, screenName, data)
		}
	}

	internal fun sendBreadcrumb(key: String, data: Map<String, Any?>) {
		val trackingData = mutableMapOf<String, Any>(
			"message" to key,
		)

		// The whole map becomes one toString string, so the tracker receives a flat map with only
		// message and data. When exceptionTracker is null, nothing is sent.
		trackingData["data"] = data.toString()

		exceptionTracker?.trackBreadcrumb("FLIGHT_STATUS", trackingData.toMap())
	}

	companion object {
		private var instance: FlightStatusTracker? = null

		/**
		 * The shared tracker over the app's exception tracker. The instance is read without locking;
		 * creation runs while holding this object's monitor.
		 */
		@JvmStatic
		fun getInstance(): FlightStatusTracker =
			instance ?: synchronized(this) {
				// Rechecked under the lock, so a thread that was waiting reuses the instance
				// another thread has just created.
				instance ?: FlightStatusTracker(BaseApplication.instance.getSettings().exceptionTracker).also { instance = it }
			}

		/**
		 * Sends only the mobile_interactions analytics event, with no breadcrumb. Because it lives
		 * in the companion, it needs no tracker instance.
		 */
		fun trackMobileInteraction(event: EventType, category: String, data: Map<String, Any>) {
			BaseApplication.instance.settings
			val action = event.value
			val trackEvent = AnalyticsHelper.buildEvent(action, category, data)

			UpaTracker.track("mobile_interactions", trackEvent, null, true)
		}
	}
}
