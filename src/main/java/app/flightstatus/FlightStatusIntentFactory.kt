/*
 * Builds links to the flight-status screen on the configured site domain, falling back to a fixed
 * host when none is set. One method copies the flight number, carrier code and date from an
 * incoming URI into a rebuilt link and wraps it in an explicit intent for the flight-status
 * activity. The other builds the same link from separate values and returns it as a string.
 */
package app.flightstatus

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity

import app.core2.BaseApplication

/**
 * Builds an explicit intent targeting [com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity]
 * for the module deeplink `app/flightStatus`
 */
class FlightStatusIntentFactory {

    fun buildFlightStatusIntent(context: Context, uri: Uri): Intent {
        // Parameters not already in the incoming URI are read as null before they are appended.
        val uriBuilder = Uri.parse("https://${BaseApplication.instance.getSettings().siteConfig.domain ?: "www.travel-site.example"}").buildUpon()
        uriBuilder.appendEncodedPath("app/flightStatus")
        uriBuilder.appendQueryParameter("flightNumber", uri.getQueryParameter("flightNumber"))
        uriBuilder.appendQueryParameter("carrierCode", uri.getQueryParameter("carrierCode"))
        uriBuilder.appendQueryParameter("date", uri.getQueryParameter("date"))
        val builtUri = uriBuilder.build()
        return Intent(context, FlightStatusActivity::class.java).apply {
            // NEW_TASK lets the activity start from a context that is not an activity, such as the
            // application.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = builtUri
        }
    }

    /** The same app/flightStatus link for one flight; the city and trip-mode ids are added when known. */
    fun buildFlightStatusUrl(flightNumber: String?, carrierCode: String?, date: String?, cityId: String?, tripModeId: String?): String {
        val uriBuilder = Uri.parse("https://${BaseApplication.instance.getSettings().siteConfig.domain ?: "www.travel-site.example"}").buildUpon()
        uriBuilder.appendEncodedPath("app/flightStatus")
        uriBuilder.appendQueryParameter("flightNumber", flightNumber)
        uriBuilder.appendQueryParameter("carrierCode", carrierCode)
        uriBuilder.appendQueryParameter("date", date)
        // City and trip-mode ids are added only when they are non-null, unlike the three flight
        // parameters.
        cityId?.let { uriBuilder.appendQueryParameter("city_id", it) }
        tripModeId?.let { uriBuilder.appendQueryParameter("trip_mode_id", it) }
        return uriBuilder.build().toString()
    }
}
