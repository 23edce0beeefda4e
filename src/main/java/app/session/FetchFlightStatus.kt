package app.session

import app.tripmode.TripModeApplication
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The repository mutex makes calls run one at a time, and it stays held through the network
 * request.
 */
@Suppress("ComplexMethod")
suspend fun fetchFlightStatus(
    source: FlightStatusRepository,
    flightNumber: String,
    airline: String,
    departureDate: String,
    departureAirport: String? = null,
    destinationAirport: String? = null
): FlightStatusModel = source.mutex.withLock {
    // Resolved before logging; the request below resolves both values again.
    val depAirport = if (departureAirport == null && source.config != null) {
        TripModeApplication.tripModeCity?.cityId
    } else {
        departureAirport
    }
    val destAirport = if (destinationAirport == null) {
        source.config?.let { it.preferencesStorage.getDestinationAirportSource().getDestinationAirport() }
    } else {
        destinationAirport
    }
    source.cache
        .logApiError(flightNumber, airline, departureDate)
    // Departure falls back to the trip city only when config is present; destination falls back to
    // the stored preference. Either may still be null.
    val departure = departureAirport ?: if (source.config != null) TripModeApplication.tripModeCity?.cityId else null
    val destination = destinationAirport
        ?: source.config?.let { it.preferencesStorage.getDestinationAirportSource().getDestinationAirport() }
    val result = withContext(source.dispatcher) {
        source.service.getFlightStatus(
            flightNumber,
            airline,
            departureDate,
            departure,
            destination
        )
    }
    // Reached only when getFlightStatus returns; an exception skips this log and still releases
    // the lock.
    source.cache
        .logFlightStatusResponse(flightNumber, airline, departureDate, result)
    result
}
