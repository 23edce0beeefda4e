/*
 * Fetches one flight's status while holding the repository's mutex, so calls on the same
 * repository run one at a time. The service call runs on the repository's dispatcher, and the
 * result or failure is logged to the repository's tracker before it is returned or rethrown.
 */
package app.session

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Suppress("ComplexMethod")
suspend fun fetchFlightStatus(
    source: FlightStatusRepository,
    flightNumber: String,
    airline: String,
    departureDate: String,
    departureAirport: String? = null,
    destinationAirport: String? = null
): FlightStatusModel? = source.mutex.withLock {
    val departure = departureAirport
    val result = try {
        withContext(source.dispatcher) {
            source.service.getFlightStatus(
                flightNumber,
                airline,
                departureDate,
                departure,
            )
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch, so a cancelled coroutine is not
        // logged as an API error.
        throw e
    } catch (e: Exception) {
        source.cache
            .logApiError(airline, flightNumber, departureDate)
        throw e
    }
    // This is reached only when the service call returned, so a call is logged either as an error
    // or as a response, never both.
    source.cache
        .logFlightStatusResponse(airline, flightNumber, departureDate, result)
    result
}
