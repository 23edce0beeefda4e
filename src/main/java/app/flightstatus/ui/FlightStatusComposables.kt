/*
 * Renders one flight's status and the trip-mode flight card. FlightStatusScreen gets a view model
 * whose state chooses what to show: a loading spinner, the departure and arrival details, or an
 * error with a fallback search link. The fetch runs in a LaunchedEffect keyed by the flight's
 * identity, and state changes flow back through collectAsState. The trip-mode card is built only
 * from its model, and every row click goes through the ActionDispatcher.
 */
package app.flightstatus.ui

import actions.ActionDispatcher
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.flightstatus2.FlightStatusApi
import app.network3.HttpLogging
import app.session.FlightStatusApiService
import app.session.FlightStatusRepository
import app.tripmode.flight.LoadConnectionErrorMessage
import app.tripmode.flight.LoadFlightInfo
import com.gm.despegar.R
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.LocationAirport
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.TripModeFlightStatusModel
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.TripModeItemModel
import config.ApiConfig
import flightstatus.FlightStatusViewModel

/** The flight status screen and the trip-mode home's flight status card. */
object FlightStatusComposables {

    /**
     * The status of one flight: loading, the flight's departure and arrival, or (when the status can't be had)
     * the fallback search that [onLaunchBrowser] opens.
     */
    @Composable
    fun FlightStatusScreen(
        carrierCode: String,
        flightNumber: String,
        flightDate: String,
        cityId: String?,
        tripModeId: String?,
        departureAirportCode: String?,
        arrivalAirportCode: String?,
        onLaunchBrowser: (Uri) -> Unit
    ) {
        // This factory runs only when the current ViewModel owner has no FlightStatusViewModel
        // yet, so the API, service and repository are built once per owner and not on every
        // recomposition.
        val viewModel: FlightStatusViewModel = viewModel {
            val api = ApiConfig().create(FlightStatusApi::class.java, HttpLogging.httpClient.value)
            FlightStatusViewModel(FlightStatusRepository(FlightStatusApiService(api)))
        }
        // Only the carrier, the flight number and the date restart this effect. A change to cityId
        // or to the airport codes alone does not fetch again. departureAirportCode takes
        // precedence, and cityId is sent only when that code is null.
        LaunchedEffect(carrierCode, flightNumber, flightDate) {
            // The link's city_id is the trip's departure city, the flight-stats request's city_id.
            viewModel.fetchFlightStatus(flightNumber, carrierCode, flightDate, departureAirportCode ?: cityId, arrivalAirportCode)
        }
        // Each new state recomposes the when below.
        val uiState by viewModel.uiState.collectAsState()
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("$carrierCode $flightNumber", style = MaterialTheme.typography.titleLarge)
            // Any state that is neither loaded info nor a connection error, including the state
            // before the first result, falls through to the spinner.
            when (val content = uiState.contentState) {
                is LoadFlightInfo -> {
                    val status = content.flightStatusModel.status
                    // The readable description is preferred. For example, if statusDescription is
                    // null and status is "DELAYED", the text shows "DELAYED", and if both are
                    // missing it shows nothing.
                    Text(status?.statusDescription ?: status?.status.orEmpty(), style = MaterialTheme.typography.titleMedium)
                    status?.lastUpdatedText?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    // SpaceBetween places departure at the left edge and arrival at the right
                    // edge.
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Airport(content.departureAirport, R.string.wh3_flight_status_departure)
                        Airport(content.arrivalAirport, R.string.wh3_flight_status_arrival)
                    }
                    // The duration line appears only when both the additional info and its
                    // duration exist.
                    content.additionalFlightInfo?.flightDuration?.let { Text(it) }
                }
                is LoadConnectionErrorMessage -> {
                    Text(stringResource(R.string.wh3_flight_status_error))
                    // The screen does not open the link itself; the caller's onLaunchBrowser
                    // decides how to open the URI that the error state carries.
                    Button(onClick = { onLaunchBrowser(content.fallbackUri) }) {
                        Text(stringResource(R.string.wh3_flight_status_search))
                    }
                }
                else -> Box(Modifier.fillMaxWidth().height(160.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
    }

    /**
     * A missing airport still draws its label, with empty code, city and time.
     */
    @Composable
    private fun Airport(airport: LocationAirport?, label: Int) {
        Column {
            Text(stringResource(label), style = MaterialTheme.typography.labelMedium)
            Text(airport?.iata.orEmpty(), style = MaterialTheme.typography.headlineSmall)
            Text(airport?.city.orEmpty())
            val times = airport?.times
            // The estimated current time wins over the scheduled one. For example, if
            // estimatedCurrent is null and scheduled has time24 "14:30", the text shows 14:30.
            Text((times?.estimatedCurrent ?: times?.scheduled)?.time24.orEmpty())
            // The gate line is added only when a gate exists, and the gate value is formatted into
            // the string resource.
            airport?.gate?.let { Text(stringResource(R.string.wh3_flight_status_gate, it)) }
        }
    }

    /** The trip-mode home card: the flight status item and the boarding pass item, each running its actions. */
    @Composable
    fun TripModeFlightStatusCard(model: TripModeFlightStatusModel, dispatcher: ActionDispatcher, enabled: Boolean) {
        Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A null item is skipped, so the card can show both rows, one row, or be empty.
                model.flightStatus?.let { ItemRow(it, dispatcher, enabled) }
                model.boardingPass?.let { ItemRow(it, dispatcher, enabled) }
            }
        }
    }

    @Composable
    private fun ItemRow(item: TripModeItemModel, dispatcher: ActionDispatcher, enabled: Boolean) {
        // When enabled is false the title still shows but clicks are ignored. When enabled, one
        // click runs all of the item's actions.
        Text(
            item.title.orEmpty(),
            modifier = Modifier.fillMaxWidth().clickable(enabled = enabled) { dispatcher.dispatchAll(item.actions) },
            style = MaterialTheme.typography.titleMedium
        )
    }
}
