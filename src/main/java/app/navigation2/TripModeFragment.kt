package app.navigation2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.d0_2
import androidx.compose.ui.platform.ComposeView
import app.boardingpass.BoardingPassViewModel
import app.boardingpass.BoardingPassViewModelFactory
import androidx.fragment.app.viewModels
import app.injection.AppInjector
import app.lambdas.ScreenContentLambda
import app.network2.NetworkStateObserver
import app.core2.BaseScreenFragment
import m7.e0_2

class TripModeFragment : BaseScreenFragment() {
    var navController: e0_2? = null
    val analyticsTracker = AppInjector.getInstance().getComponent().analyticsTracker
    val backPressedCallback = d0_2(this, 4)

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
            setContent(f1.e_2(true, 1516396412, ScreenContentLambda(28, this@TripModeFragment, viewModel)))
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
