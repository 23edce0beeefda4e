/*
 * Implements ConnectionCheck with ConnectivityManager: both checks inspect the capabilities of the
 * active network, and the register and unregister pair attaches a callback for networks with
 * internet capability. Every method returns false or does nothing when the connectivity service,
 * the active network or its capabilities are missing. The same callback object that was registered
 * must be passed to unregister.
 */
package com.ixnerex.whitelabel.tracker.connectionCheck

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
internal object ConnectionCheckImpl : ConnectionCheck {
    override fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager: ConnectivityManager? =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        val activeNetwork: Network? = connectivityManager?.activeNetwork

        // Only the INTERNET capability is checked, not VALIDATED, so a network that declares
        // internet without a working connection still counts as available.
        with(connectivityManager?.getNetworkCapabilities(activeNetwork)) {
            return this?.let {
                return it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } ?: false

        }
    }

    override fun isWifiAvailable(context: Context): Boolean {
        with(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false) {
            activeNetwork?.let {
                val capabilities = getNetworkCapabilities(it) ?: return false
                // Both Wi-Fi transport and internet capability are required; a Wi-Fi network
                // without internet capability returns false.
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            return false
        }
    }

    override fun registerNetworkCallback(
        context: Context,
        networkCallback: ConnectivityManager.NetworkCallback
    ) {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager?.registerNetworkCallback(
            networkRequest,
            networkCallback
        )
    }

    override fun unregisterNetworkCallback(
        context: Context,
        networkCallback: ConnectivityManager.NetworkCallback?
    ) {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        networkCallback?.run {
            connectivityManager?.let {
                // Unregistering a callback that isn't registered, such as a second unregister,
                // throws; the exception is caught and logged only when it has a message.
                try {
                    it.unregisterNetworkCallback(networkCallback)
                } catch (e: Exception) {
                    e.message?.let {
                        LogInstrumentation.d(
                            "LogTracker",
                            "LogTracker :: ConnectionCheckImpl :: Unexpected exception unregister NetworkCallback: $it"
                        )
                    }
                }
            }
        }
    }
}
