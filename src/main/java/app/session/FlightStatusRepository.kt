/*
 * Holds the service, tracker, dispatcher and mutex that fetchFlightStatus reads. It wraps the
 * fetched status in a DTO together with a search link; for airline "AB" and flight "123", the
 * query becomes "AB123".
 */
package app.session

import app.tracking3.FlightStatusTracker
import android.net.Uri
import com.ixnerex.whitelabel.tripmode.domain.FlightStatusDto
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex

class FlightStatusRepository(val service: FlightStatusApiService) {
    val cache: FlightStatusTracker = FlightStatusTracker.getInstance()
    val dispatcher: CoroutineContext = Dispatchers.IO
    /**
     * Every fetch through this instance shares this lock, so concurrent status requests on one
     * repository are serialized.
     */
    val mutex = Mutex()

    /** The flight's status, with a web search for the flight as the fallback the screen offers. */
    suspend fun getFlightStatus(
        airline: String,
        flightNumber: String,
        departureDate: String,
        departureAirport: String?,
        destinationAirport: String?,
    ): FlightStatusDto = FlightStatusDto(
        fetchFlightStatus(this, flightNumber, airline, departureDate, departureAirport, destinationAirport),
        Uri.parse(String.format("https://www.google.com/search?q=%s", airline + flightNumber)),
    )
}
