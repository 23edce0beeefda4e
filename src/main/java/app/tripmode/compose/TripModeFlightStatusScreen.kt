/*
 * Keeps an ActionDispatcher and an enabled flag so a composable can render the flight status card
 * through FlightStatusComposables, passing both unchanged.
 */
package app.tripmode.compose

import actions.ActionDispatcher
import androidx.compose.runtime.Composable
import app.flightstatus.ui.FlightStatusComposables
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.TripModeFlightStatusModel

class TripModeFlightStatusScreen(
    private val commandInvoker: ActionDispatcher,
    private val enabled: Boolean
) {

    @Composable
    fun renderContent(model: TripModeFlightStatusModel) {
        FlightStatusComposables.TripModeFlightStatusCard(model, commandInvoker, enabled)
    }
}
