/*
 * Opens the flight status screen from a deep link whose URI must carry flightNumber, carrierCode
 * and date query parameters. The nested lets check them in that order. When all three are present,
 * the activity records a breadcrumb and renders FlightStatusContent with the three values and the
 * URI. Otherwise it logs which parameter was first found missing, along with whatever other
 * parameters it can still read, and finishes.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus

import android.os.Bundle
import androidx.activity.compose.setContent
import app.onboarding.flow.FlightStatusContent
import app.core2.BaseActivity
import app.tracking3.FlightStatusTracker

class FlightStatusActivity : BaseActivity() {
    companion object {
        internal val logger: FlightStatusTracker = FlightStatusTracker.getInstance()
    }

    override fun getStatusBarInitialColor(): Int? {
        return 0
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        window?.statusBarColor = 0
        // Each failing branch re-reads the remaining parameters from the URI for its log, because
        // the outer let has not bound them yet. For example, a link with flightNumber but no
        // carrierCode logs the flight number together with the date query value, which may itself
        // be null.
        intent?.data?.let { uri ->
            uri.getQueryParameter("flightNumber")?.let { flightNumber ->
                uri.getQueryParameter("carrierCode")?.let { carrierCode ->
                    uri.getQueryParameter("date")?.let { flightDate ->
                        logger.sendBreadcrumb(
                            key = "FlightStatusActivity:: Started",
                            data =
                                mapOf(
                                    "carrier_code" to carrierCode,
                                    "flight_number" to flightNumber,
                                    "flight_date" to flightDate
                                )
                        )
                        setContent {
                            FlightStatusContent(this@FlightStatusActivity, carrierCode, flightNumber, flightDate, uri)
                        }
                    } ?: run {
                        logger.logInvalidParams("flightDate is missing", carrierCode, flightNumber)
                        finish()
                    }
                } ?: run {
                    logger.logInvalidParams(
                        "carrierCode is missing",
                        flightNumber = flightNumber,
                        flightDate = uri.getQueryParameter("date")
                    )
                    finish()
                }
            } ?: run {
                logger.logInvalidParams(
                    "flightNumber is missing",
                    carrierCode = uri.getQueryParameter("carrierCode"),
                    flightDate = uri.getQueryParameter("date")
                )
                finish()
            }
        } ?: run {
            // Without a data URI there are no parameters to read, so only the reason is logged
            // before the activity closes.
            logger.logInvalidParams("Intent data is null")
            finish()
        }
    }
}
