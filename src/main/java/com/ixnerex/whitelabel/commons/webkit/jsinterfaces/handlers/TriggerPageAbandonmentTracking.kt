/*
 * Turns a nullable flag saying whether the user got the page-abandonment alert into an interaction
 * event. True sends SHOW and false sends DISMISS_SCREEN, both under one category with the flag as
 * a string parameter. Null only writes a debug log.
 */
package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers

import android.util.Log
import analytics.events.EventType
import analytics.events.MobileInteractionsTracker

class TriggerPageAbandonmentTracking(
    private val mobileInteractionsTracker: MobileInteractionsTracker?
) {
    companion object {
        private const val PARAMETER_KEY = "abandonAlertUser"
        private const val CATEGORY = "TriggerPageAbandonment"
    }

    fun trackOnBackTracking(abandonAlertUser: Boolean?) {
        // A null tracker makes either event branch a no-op, so nothing is sent.
        when (abandonAlertUser) {
            true -> {
                mobileInteractionsTracker?.trackInteraction(
                    EventType.SHOW,
                    CATEGORY,
                    mutableMapOf(PARAMETER_KEY to abandonAlertUser.toString())
                )
            }
            false -> {
                mobileInteractionsTracker?.trackInteraction(
                    EventType.DISMISS_SCREEN,
                    CATEGORY,
                    mutableMapOf(PARAMETER_KEY to abandonAlertUser.toString())
                )
            }
            else -> {
                Log.d("TriggerPageAbandonmentTracking", "NO PARTICIPA DEL AB")
            }
        }
    }
}
