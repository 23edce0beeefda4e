/*
 * Keeps onlineState updated from connectivity callbacks for networks with internet capability,
 * registering itself when a lifecycle owner starts and unregistering when it stops. context must
 * be assigned before onStart runs. isRegistered keeps repeated starts from registering twice.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.LogInstrumentation

class NetworkStateObserver : ConnectivityManager.NetworkCallback(), DefaultLifecycleObserver {

    lateinit var context: Context

    /**
     * Starts false and changes only through onAvailable and onLost, which the system invokes after
     * registration.
     */
    var onlineState : Boolean = false

    private var isRegistered = false

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        onlineState = true
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        onlineState = false
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!isRegistered) {
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager != null) {
                try {
                    val networkRequest =
                        NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
                    connectivityManager.registerNetworkCallback(networkRequest, this)
                } catch (e : Exception) {
                    // Registration failures are logged only when they carry a message and are
                    // otherwise dropped.
                    e.message?.let {
                        LogInstrumentation.d("Unexpected exception register NetworkCallback", it)
                    }
                }
            }
            // Set even when no manager was found or registration threw, so further starts do
            // nothing until onStop clears it.
            isRegistered = true
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (isRegistered) {
            (context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.unregisterNetworkCallback(this)
            isRegistered = false
        }
    }
}
