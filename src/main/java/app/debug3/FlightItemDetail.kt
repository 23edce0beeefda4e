package app.debug3

import com.ixnerex.whitelabel.debug.domain.Item

/**
 * Flight item detail for a single item.
 */
data class FlightItemDetail(
    private val item: Item,
) : FlightUiState()
