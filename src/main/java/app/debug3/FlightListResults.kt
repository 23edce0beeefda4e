package app.debug3

import com.ixnerex.whitelabel.debug.domain.FlightInput

/**
 * Flight list results for the given flight input.
 */
data class FlightListResults(
    private val input: FlightInput,
) : FlightUiState()
