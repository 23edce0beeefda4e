/*
 * Flight status content state that holds a loaded FlightStatusModel together with optional
 * departure and arrival airports, additional flight info and a banner URL; any of these optional
 * values may be null.
 */
package app.tripmode.flight

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.AdditionalFlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.LocationAirport

data class LoadFlightInfo(
    val flightStatusModel: FlightStatusModel,
    val departureAirport: LocationAirport?,
    val arrivalAirport: LocationAirport?,
    val additionalFlightInfo: AdditionalFlightInfo?,
    val bannerUrl: String?,
) : FlightStatusContentState()
