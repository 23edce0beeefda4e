package app.flow2

import actions.ActionDispatcher
import app.flightstatus.FlightStatusIntentFactory
import actions.ActionRegistry

/** Creates the lazily built collaborators of [TripModeFragment], chosen by [kind]. */
class TripModeLazyInit(private val fragment: TripModeFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // Reading presenter.value builds the presenter on first use, so the dispatcher always
            // shares the fragment's single presenter.
            0 -> ActionDispatcher(fragment.presenter.value as ActionRegistry)
            1 -> ActionRegistry(fragment.requireContext())
            // The deep links this screen opens itself: flight status links (as UriHandlerManager
            // resolves them when trip mode is off).
            else -> listOf(FlightStatusIntentFactory())
        }
    }
}
