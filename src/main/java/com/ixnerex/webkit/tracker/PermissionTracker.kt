/*
 * Sends analytics events for location permission. Each public method builds an event map and
 * passes it to track, which logs a warning and forwards the action, referrer and data to
 * WebKit.permissionTracker.
 */
package com.ixnerex.webkit.tracker

import android.util.Log
import com.ixnerex.webkit.config.WebKit
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal object PermissionTracker {
    private const val LOCATION_NAME = "location"

    private fun track(action: String, referrer: String?, data: Map<String, String>? = null) {
        Log.w(LOCATION_NAME, "track: action = $action, referrer = $referrer, data = $data")
        WebKit.permissionTracker.logEvent(action, referrer, data)
    }

    /**
     * A true isGranted gives status authorized and a false one gives rejected.
     */
    fun trackClickPermission(referrer: String?, isGranted: Boolean) =
            track("click", referrer, mapOf(
                    "type" to LOCATION_NAME,
                    "status" to if (isGranted) "authorized" else "rejected"
            ))

    /**
     * The type defaults to location, and the observer passes location-setting for the settings
     * redirect.
     */
    fun trackShowPermission(referrer: String?, permissionType: String = LOCATION_NAME) =
            track("show", referrer, mapOf(
                    "type" to permissionType
            ))
}
