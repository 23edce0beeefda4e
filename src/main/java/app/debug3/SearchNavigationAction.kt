/*
 * Zero-argument counterpart of SearchFormCallbacks: id 0 navigates back, ids 1 and 2 refresh
 * view-model state, and other ids return the host.
 */
package app.debug3

class SearchNavigationAction(
    private val host: FlightsDebugFragment,
    private val handlerId: Int
) : () -> Any {
    override fun invoke(): Any = when (handlerId) {
        0 -> {
            val fm = host.requireActivity().supportFragmentManager
            // Pops the fragment back stack when it has entries, otherwise passes the back press to
            // the activity's dispatcher.
            if (fm.backStackEntryCount > 0) fm.popBackStack() else host.requireActivity().onBackPressedDispatcher.onBackPressed()
            Unit
        }
        1 -> {
            host.viewModel.value.refreshState()
            Unit
        }
        2 -> {
            host.viewModel.value.refreshState()
            Unit
        }
        else -> host
    }
}
