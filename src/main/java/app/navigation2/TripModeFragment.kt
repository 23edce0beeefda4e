package app.navigation2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import app.boardingpass.BoardingPassViewModel
import app.boardingpass.BoardingPassViewModelFactory
import androidx.fragment.app.viewModels
import app.analytics.InteractionTracker
import app.network2.NetworkStateObserver
import app.core2.BaseScreenFragment
import androidx.navigation.NavController

class TripModeFragment : BaseScreenFragment() {
    var navController: NavController? = null
    val analyticsTracker = InteractionTracker
    /** Back pops the fragment's own navigation when it has any, else closes the boarding pass screen. */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (navController?.popBackStack() != true) requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var context = requireContext()
        val netObserver = NetworkStateObserver().also {
            it.context = context
            // The initial online state is false if the service is missing, there is no active network, or that
            // network lacks internet capability. It is read once, when the view is created.
            it.onlineState =
                (it.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                    ?.let { cm ->
                        cm.getNetworkCapabilities(cm.activeNetwork)
                            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                    } ?: false
        }
        // The view model is scoped to this fragment and built by the boarding-pass factory over
        // the network observer above.
        val viewModel = viewModels<BoardingPassViewModel>(factoryProducer = { BoardingPassViewModelFactory(netObserver) })

        return ComposeView(requireContext()).apply {
            setContent { BoardingPassScreen(viewModel.value) }
        }

    }

    /**
     * Remove the OnBackPressedCallback when the fragment is not in viewing.
     */
    override fun onPause() {
        // Removing the callback on pause keeps back presses away from a fragment that is not in
        // the foreground.
        backPressedCallback.remove()
        super.onPause()
    }

    /**
     * Add the OnBackPressedCallback while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        // The callback is removed on every pause, so it must be added again here. Passing this as
        // owner also ties it to the fragment's lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            backPressedCallback
        )
    }
}
