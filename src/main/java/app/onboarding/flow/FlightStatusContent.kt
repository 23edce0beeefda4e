/*
 * Shows the flight status screen in a modal bottom sheet inside MaterialTheme. A remembered
 * visibility flag starts as true. Dismissing the sheet clears the flag and finishes the activity,
 * after which the sheet is no longer composed. Inside the sheet, FlightStatusScreen gets the
 * flight data, the city and trip mode ids read from the URI, and a callback that opens a browser.
 */
package app.onboarding.flow

import android.net.Uri
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.flightstatus.ui.FlightStatusComposables
import androidx.compose.ui.res.colorResource
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity
import com.gm.despegar.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun FlightStatusContent(
    activity: FlightStatusActivity,
    carrierCode: String,
    flightNumber: String,
    flightDate: String,
    uri: Uri
) {
    MaterialTheme {
        // The bottom sheet is shown until it is dismissed
        val isVisible = remember { mutableStateOf(true) }
        // With skipPartiallyExpanded the sheet opens fully and has no half-open state.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // Once isVisible is false, nothing below is composed, so the sheet leaves the screen even
        // before the activity finishes.
        if (isVisible.value) {
            val backgroundColor = colorResource(R.color.neutrals_neutral_white)

            // Dismiss handler bound to the activity and the visibility state: hides the sheet and
            // closes the activity.
            val onDismiss: () -> Unit = remember(isVisible, activity) {
                {
                    isVisible.value = false
                    activity.finish()
                }
            }

            ModalBottomSheet(
                onDismissRequest = onDismiss,
                sheetState = sheetState,
                containerColor = backgroundColor
            ) {
                // getQueryParameter gives null when the parameter is absent, and these nullable
                // ids are passed on unchanged.
                val cityId = uri.getQueryParameter("city_id")
                val tripModeId = uri.getQueryParameter("trip_mode_id")
                // Remembered with these four keys, so the lambda is rebuilt only when one of them
                // changes. It forwards the URI chosen by the screen to launchGoogleSearch.
                val onLaunchBrowser = remember(carrierCode, flightNumber, flightDate, activity) {
                    { fallbackUri: Uri ->
                        launchGoogleSearch(
                            carrierCode,
                            flightNumber,
                            flightDate,
                            fallbackUri,
                            activity
                        )
                    }
                }

                FlightStatusComposables.FlightStatusScreen(
                    carrierCode,
                    flightNumber,
                    flightDate,
                    cityId,
                    tripModeId,
                    null,
                    null,
                    onLaunchBrowser
                )
            }
        }
    }
}
