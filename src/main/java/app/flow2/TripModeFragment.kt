/*
 * Shows the trip-mode home as a Compose screen wired to a HomeViewModel and an action dispatcher.
 * onCreateView builds the view model, forwards its events to the dispatcher, checks for internet,
 * decides once about the tooltip and sets TripModeHome as content; onViewCreated then loads data
 * and may open flight status from a URI argument. Collaborators come lazily from TripModeLazyInit,
 * and back handling is live only while the fragment is resumed.
 */
package app.flow2

import app.core2.BaseApplication

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import actions.ActionDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core2.BaseScreenFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import app.flightstatus.FlightStatusIntentFactory
import coroutine.dispatch.IoDispatcherHolder
import app.home2.HomeViewModel
import kotlinx.coroutines.launch
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import app.errors.handling.ViewModelFactory

/**
 * Preferences file and key that remember whether the trip-mode tooltip has already been shown.
 */
private const val TRIP_MODE_V5_PREFS = "TRIP_MODE_V5_PREFS"
private const val TOOLTIP_ALREADY_SHOWN_KEY = "TOOLTIP_ALREADY_SHOWN_KEY"
private const val URI_ARGUMENT = "com.ixnerex.whitelabel.fragment.argument.URI"

@Instrumented
class TripModeFragment : BaseScreenFragment() {
    lateinit var navigator: Navigator
    lateinit var viewModel: HomeViewModel
    val intentHelper = BaseApplication.instance.getSettings().intentHelper
    val presenter: Lazy<Any> = lazy(TripModeLazyInit(this, 1))

    /**
     * Set in onCreateView; false when there is no connectivity service, no active network or no
     * internet capability.
     */
    var hasNetwork: Boolean = true

    val actionDispatcher: Lazy<Any> = lazy(TripModeLazyInit(this, 0))
    /** Back on the trip-mode home leaves the screen's activity. */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }
    val deepLinkHandlers: Lazy<Any> = lazy(TripModeLazyInit(this, 2))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        requireActivity().window?.statusBarColor

        // Reuses the shared IoDispatcherHolder, creating and storing one under its lock when none
        // is set yet.
        val lock = IoDispatcherHolder.lock
        var holder = IoDispatcherHolder.instance
        if (holder == null) {
            holder = synchronized(lock) {
                IoDispatcherHolder().also { IoDispatcherHolder.instance = it }
            }
        }
        val factory = ViewModelFactory(holder, intentHelper)
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[HomeViewModel::class.java]

        // The view model's events are the actions the screen runs, through its dispatcher.
        lifecycleScope.launch {
            for (event in viewModel.events) {
                val dispatcher = actionDispatcher.value as ActionDispatcher
                // Other event types are ignored, and a list keeps only its Action elements; the
                // loop runs in lifecycleScope, so it stops when the fragment is destroyed.
                when (event) {
                    is Action -> dispatcher.dispatch(event)
                    is List<*> -> dispatcher.dispatchAll(event.filterIsInstance<Action>())
                }
            }
        }

        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        hasNetwork = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

        // The stored flag stays true until the tooltip has been shown once.
        val showTooltip = context?.getSharedPreferences(TRIP_MODE_V5_PREFS, Context.MODE_PRIVATE)
            ?.getBoolean(TOOLTIP_ALREADY_SHOWN_KEY, true) ?: true
        // Writing false right away means the tooltip shows only for the first view created: the
        // first run reads the default true and stores false, and every later run reads false.
        if (showTooltip) {
            context?.getSharedPreferences(TRIP_MODE_V5_PREFS, Context.MODE_PRIVATE)
                ?.edit()
                ?.putBoolean(TOOLTIP_ALREADY_SHOWN_KEY, false)
                ?.apply()
        }

        val view = ComposeView(requireContext())
        view.setContent {
            TripModeHome(this@TripModeFragment, showTooltip)
        }
        return view
    }

    /**
     * Paired with onResume: the callback is added on resume and removed on pause, so back finishes
     * the activity only while this fragment is resumed.
     */
    override fun onPause() {
        backPressedCallback.remove()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.load()

        val uri = arguments?.getParcelable<Uri>(URI_ARGUMENT) ?: return

        @Suppress("UNCHECKED_CAST")
        val handler = (deepLinkHandlers.value as List<FlightStatusIntentFactory>).find {
            uri.getQueryParameter("flightNumber") != null &&
                uri.getQueryParameter("carrierCode") != null &&
                uri.getQueryParameter("date") != null
        }

        if (handler != null) {
            val intent = handler.buildFlightStatusIntent(requireContext(), uri)
            BaseApplication.instance.getSettings().intentHelper.safeStartActivity(requireContext(), intent)
        }
    }
}
