/*
 * Holds a flight screen's loading flag, error message and item list as mutable flows, each paired
 * with a read-only view for collectors.
 */
package app.debug3

import app.flights.FlightService
import com.ixnerex.whitelabel.debug.domain.Item
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class FlightStateHolder(val service: FlightService) {
    val loadingState = MutableStateFlow(false)
    val loading = loadingState.asStateFlow()

    /**
     * A null value means there is no error to show.
     */
    val errorState = MutableStateFlow<String?>(null)
    val error = errorState.asStateFlow()

    val itemsState = MutableStateFlow<List<Item>>(emptyList())
    val items = itemsState.asStateFlow()
}
