/*
 * Sends trip-mode breadcrumbs under the TRIP_MODE_V5 category. Each public log method sets a type
 * (ERROR or TRACE) and a message, then goes through logEvent into the companion's sendBreadcrumb.
 * sendBreadcrumb adds the login state and whether trip mode is enabled, both read fresh on every
 * call. Delivery goes through one CompositeExceptionTracker built when the companion first
 * initializes, so the BE-versus-NR choice reflects connectivity at that moment and is never
 * rechecked.
 */
package app.tracking3

import app.core2.BaseApplication

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ixnerex.whitelabel.tracker.service.impl.ExceptionTrackerImpl
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.auth.api.AuthApi

/**
 * Tracker base para modulos que tienen Trips.
 */
class TripModeTracker {
	fun logEvent(
		type: String,
		message: String,
		data: Map<String, Any>? = null,
	) {
		// tripId is always null on this path; only direct callers of sendBreadcrumb can attach a
		// trip_id.
		sendBreadcrumb(type, message, null, data)
	}

	fun logGenericApiError(exception: Exception, screenName: String) {
		val type = "ERROR"
		// Only the exception's message text is sent, not the exception itself; a null message
		// shows up as "null".
		val message = "TripModeApiCallGeneric:: screenName: $screenName exception: ${exception.message}"
		logEvent(type, message)
	}

	fun logCallRequestFailure(
		source: String,
		status: String,
		wrapperMessage: String?,
	) {
		val message = "$source :: Call request fails"
		val data = mutableMapOf<String, Any>(
			"wrapper_status" to status,
		)

		wrapperMessage?.let { data["wrapper_message"] = it }

		val type = "ERROR"
		logEvent(type, message, data)
	}

	fun logNullCountryCodeError(source: String) {
		val type = "ERROR"
		val message = "$source :: null country code error"
		logEvent(type, message)
	}

	fun logHideEntryButton(
		today: String,
		hasTripStarted: Boolean,
		hasTripFinished: Boolean,
	) {
		val type = "TRACE"
		val message = "TripModeEntryManager:: HideEntryButton :: flow stopped :: user is not in trip"
		// The booleans are sent as the strings "true" or "false".
		val data = mapOf(
			"today" to today,
			"hasTripStarted" to hasTripStarted.toString(),
			"hasTripFinished" to hasTripFinished.toString(),
		)

		logEvent(type, message, data)
	}

	companion object {
		// Singleton instance
		val instance = TripModeTracker()

		// Usa el tracker de backend solo si la red activa tiene acceso a internet
		private val tracker: CompositeExceptionTracker = run {
			// Building the companion reads BaseApplication.instance, so the application must be
			// set up before TripModeTracker is first used.
			val nrTracker = BaseApplication.instance.getSettings().exceptionTracker
			val context = BaseApplication.instance.applicationContext
			val beTracker = ExceptionTrackerImpl.getInstance()
			val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
			val networkCapabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
			// A missing connectivity service, no active network, or missing capabilities all give
			// false, which routes breadcrumbs to the NR tracker.
			val useBEApi = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

			CompositeExceptionTracker(nrTracker, beTracker, useBEApi)
		}

		fun sendBreadcrumb(
			type: String,
			message: String,
			tripId: String? = null,
			data: Map<String, Any>? = null,
		) {
			val isLoggedIn = hasValidAccessToken()
			// authentication is either "LOGGED_IN" or "LOGGED_OUT", and feature_enable is either
			// "true" or "false".
			val authentication = if (isLoggedIn) "LOGGED_IN" else "LOGGED_OUT"
			val flightFeatureEnable = isTripModeEnabled().toString()

			val trackingData = mutableMapOf<String, Any>(
				"type" to type,
				"message" to message,
				"authentication" to authentication,
				"feature_enable" to flightFeatureEnable,
			)

			// When data is given, it is flattened to one string; when it is null, no data key is
			// added.
			data?.let {
				trackingData["data"] = it.toString()
			}

			tripId?.let { trackingData["trip_id"] = it }

			tracker.trackBreadcrumb("TRIP_MODE_V5", trackingData.toMap())
		}

		/** Logged in: the auth SDK is set up and holds a non-blank access token. */
		private fun hasValidAccessToken(): Boolean {
			// get() is reached only after the auth SDK reports itself initialized; otherwise the
			// user counts as logged out.
			if (AuthApi.isInitialized()) {
				val accessToken = AuthApi.get().accessToken
				return !accessToken.isNullOrBlank()
			}
			return false
		}

		/** The trip-mode switch: off only when remote config AND_TRIP_MODE_DISABLED is "true" (any case). */
		private fun isTripModeEnabled(): Boolean {
			val reader = TypedRemoteConfig.remoteConfigPropertyReader
			// The string property is tried first. Only when it is null is the boolean read, with
			// default false, so an unset value reads "false" and trip mode stays enabled.
			val disabled = reader.readStringProperty("AND_TRIP_MODE_DISABLED")
				?: reader.readProperty("AND_TRIP_MODE_DISABLED", false).toString()
			return !"true".equals(disabled, ignoreCase = true)
		}
	}
}
