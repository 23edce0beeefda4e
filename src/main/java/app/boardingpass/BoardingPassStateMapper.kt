package app.boardingpass

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassData
import java.util.Date

/** Turns the products' boarding passes into the screen state: one tab per flight segment. */
class BoardingPassStateMapper {

    /** The stored passes; with none, the error says whether the device is offline or the trip has none. */
    fun buildState(products: List<BoardingPassData>, connected: Boolean): BoardingPassViewState {
        val tabs = toTabs(products)
        return BoardingPassViewState(
            tabs = tabs,
            lastUpdate = products.maxOfOrNull { it.lastTimeCalled() } ?: Date(),
            error = when {
                tabs.isNotEmpty() -> null
                connected -> BoardingPassError.NO_BOARDING_PASSES
                else -> BoardingPassError.NO_CONNECTION
            }
        )
    }

    /** The freshly synced passes, which replace the stored ones (also when the trip has none any more). */
    fun buildUpdatedState(products: List<BoardingPassData>): BoardingPassViewState? = buildState(products, true)

    private fun toTabs(products: List<BoardingPassData>): List<BoardingPassTab> =
        products.flatMap { it.boardingPassSegments }.mapIndexedNotNull { index, segment ->
            val images = segment.boardingPasses.mapNotNull { it.id }
            if (images.isEmpty()) null else BoardingPassTab(segment.segment ?: (index + 1).toString(), images)
        }
}
