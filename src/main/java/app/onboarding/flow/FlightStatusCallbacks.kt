/*
 * Handles the flight status browser fallback. It logs a click interaction on the
 * flight-status-error screen with the carrier code, flight number and date, then opens fallbackUri
 * through a view intent.
 */
package app.onboarding.flow

import analytics.events.EventType
import android.net.Uri
import app.core2.BaseApplication
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity
import app.util4.UtilBase.createViewIntent

// Logs the Google search click and opens the fallback URI
internal fun launchGoogleSearch(
    carrierCode: String,
    flightNumber: String,
    flightDate: String,
    fallbackUri: Uri,
    activity: FlightStatusActivity
) {
    FlightStatusActivity.logger.logInteraction(
        "logGoogleSearchClick", "flight-status-error",
        mapOf(
            "carrier_code" to carrierCode,
            "flight_number" to flightNumber,
            "flight_date" to flightDate
        ),
        EventType.CLICK
    )

    val intentHelper = BaseApplication.instance.getSettings().intentHelper
    // When createViewIntent gives null, the function returns after logging, so no activity is
    // started.
    val intent = createViewIntent(
        activity,
        fallbackUri,
        intentHelper
    ) ?: return
    activity.startActivity(intent)
}
