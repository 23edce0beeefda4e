package com.ixnerex.whitelabel.tripmode.log

import app.tracking3.TripModeTracker

/**
 * Trip mode logging: debug lines go to logcat, warnings also to the trip mode breadcrumbs.
 */
object Log {

    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    fun logWarningException(message: String) {
        android.util.Log.w("TRIP_MODE", message)
        TripModeTracker.sendBreadcrumb("WARNING", message)
    }
}
