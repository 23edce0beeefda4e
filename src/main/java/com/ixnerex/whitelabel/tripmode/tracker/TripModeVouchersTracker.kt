package com.ixnerex.whitelabel.tripmode.tracker

import analytics.AnalyticsHelper
import analytics.UpaTracker

/** Tracking of the trip's documents (vouchers) that the app downloads ahead for offline use. */
object TripModeVouchersTracker {

    /** One "request tripModeCache" interaction for the whole list, its urls joined with "|". */
    fun logPrefetchVouchers(vouchers: List<String>) {
        UpaTracker.track(
            "mobile_interactions",
            AnalyticsHelper.buildEvent("request", "tripModeCache", mapOf("file" to vouchers.joinToString("|"))),
            null,
            true
        )
    }
}
