/*
 * Abstracts connectivity checks and network-change callbacks over Android's ConnectivityManager,
 * using the given Context to look up the system service.
 */
package com.ixnerex.whitelabel.tracker.connectionCheck

import android.content.Context
import android.net.ConnectivityManager

internal interface ConnectionCheck {
    fun isInternetAvailable(context: Context): Boolean
    fun isWifiAvailable(context: Context): Boolean
    fun registerNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback)
    fun unregisterNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback?)
}
