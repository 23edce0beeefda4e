/*
 * Serves as the search screen's callback, with handlerId choosing the action. Id 0 stores a
 * FlightInput and shows the results list, 1 shows an Item's detail, and any other id records a
 * String override.
 */
package app.debug3

import com.ixnerex.whitelabel.debug.DebugSettingsActivity
import com.ixnerex.whitelabel.debug.domain.FlightInput
import com.ixnerex.whitelabel.debug.domain.Item

class SearchFormCallbacks(
    private val host: FlightsDebugFragment,
    private val handlerId: Int
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (handlerId) {
            0 -> {
                // The cast throws if the argument has another type, so each id must receive its
                // matching value.
                val input = param as FlightInput
                val holder = host.viewModel.value
                holder.flightInput = input
                holder.uiState.setValue(FlightListResults(input))
                Unit
            }
            1 -> {
                val item = param as Item
                host.viewModel.value.uiState.setValue(FlightItemDetail(item))
                Unit
            }
            else -> {
                val userId = param as String
                (host.requireActivity() as? DebugSettingsActivity)
                    ?.putOverride(3, "xdesp-force-social-id", userId)
                Unit
            }
        }
    }
}
