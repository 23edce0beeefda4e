/*
 * Answers two connectivity questions from the system connectivity service. The Wi-Fi check needs
 * the active network to use the Wi-Fi transport and report internet capability. The internet check
 * asks only for internet capability: on API 23 and above it reads the active network's
 * capabilities, and below that it uses the older network info's connected state.
 */
package com.ixnerex.whitelabel.commons.connectionCheck

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.core2.BaseApplication

class ConnectionCheckImpl : ConnectionCheck {
    override fun isWifiAvailable(context: Context): Boolean {
        var isWifiAvailable = false
        // A missing service, no active network or no capabilities each leave the result false.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val network = connectivityManager?.activeNetwork
        if (network != null) {
            val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null &&
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isWifiAvailable = true
            } else {
                isWifiAvailable = false
            }
        } else {
            isWifiAvailable = false
        }
        return isWifiAvailable
    }

    override fun isInternetAvailable(context: Context): Boolean {
        // The service is taken from the application instance, so the context argument is not read
        // in this method.
        val connectivityManager = BaseApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        var isConnected = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities: NetworkCapabilities? = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        } else {
            @Suppress("DEPRECATION")
            isConnected = connectivityManager?.activeNetworkInfo?.isConnected ?: false
        }
        return isConnected
    }
}
