package com.ixnerex.whitelabel.commons.connectionCheck

import android.content.Context

/**
 * A helper to get connection status basics
 */
interface ConnectionCheck {
    /**
     * true if you have a WIFI connection with internet capability, false otherwise
     */
    fun isWifiAvailable(context: Context): Boolean

    /**
     * Returns if there is internet access or not
     * The Android definition is that internet is available if there is a
     * active network and we can reach the outside world. This would mean
     * that if for example you are connected to a router which has wifi
     * access, but no WAN access then this would return true.
     */
    fun isInternetAvailable(context: Context): Boolean
}
