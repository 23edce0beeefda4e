package app.debug3

import androidx.compose.runtime.MutableState

/**
 * Collects one of the holder's flows into [state]; [kind] selects the flow.
 */
class StateCollector2(private val kind: Int, private val holder: FlightStateHolder,
                      private val state: MutableState<Any?>) {
    suspend fun collectState() {
        // Any kind other than 0 or 1 collects error. StateFlow collection never completes, so this
        // suspends until cancelled.
        when (kind) {
            0 -> holder.items.collect(StateCollector(state, 0))
            1 -> holder.loading.collect(StateCollector(state, 1))
            else -> holder.error.collect(StateCollector(state, 2))
        }
    }
}
