/*
 * Gives each step of the trip mode flow its own method that sends a fixed breadcrumb message, most
 * of them at TRACE level, with any values turned into strings in a data map.
 */
package com.ixnerex.whitelabel.tripmode.tracker

import app.tracking3.TripModeTracker
import java.util.Date

/**
 * Trace breadcrumbs of the trip mode flow, sent through the trip mode tracker.
 */
object TripModeTraceTracker {

    private const val TRACE = "TRACE"
    private const val ERROR = "ERROR"

    private fun trace(message: String, data: Map<String, Any>? = null) =
        TripModeTracker.sendBreadcrumb(TRACE, message, null, data)

    /**
     * toString() of a null lastUpdate gives the text "null", so the map never holds a null value.
     */
    fun lastTimeCalledValidation(isTimeToRefresh: Boolean, lastUpdate: Date?) =
        trace("TripModeHourRefreshValidator:: lastTimeCalledValidation",
            mapOf("isTimeToRefresh" to isTimeToRefresh.toString(), "lastUpdate" to lastUpdate.toString()))

    fun saveTripModeDataInStorage() = trace("TripModeStorage:: save data in storage")

    fun wipingData() = trace("TripModeStorage:: wiping data")

    fun getTripModeDataFromStorage() = trace("TripModeStorage:: get data from storage")

    fun trackUserConditionBeforeTripModeFlow() = trace("TripModeEntryManager:: checking user condition before flow")

    fun trackWipeDataUserIsNotEnableForThisFeature() =
        trace("TripModeEntryManager:: wipe data :: user is not enabled for this feature")

    /**
     * This one-argument overload logs the entry manager's user-in-trip step, and the two-argument
     * one logs the AB test branch; a null products becomes "null".
     */
    fun trackUserAbTestingBranch(products: String?) =
        trace("TripModeEntryManager:: user in trip", mapOf("products" to products.toString()))

    fun trackUserAbTestingBranch(branch: String, products: String?) =
        trace("AbTestTripModeValidator:: user ab testing branch",
            mapOf("branch" to branch, "products" to products.toString()))

    fun trackNoVouchersForDownload() = trace("TripModeEntryManager:: no vouchers for download")

    /**
     * This is not a breadcrumb: the three values go as given to the tracker instance's
     * hide-entry-button log.
     */
    fun trackHideEntryButton(today: String, hasTripStarted: Boolean, hasTripFinished: Boolean) =
        TripModeTracker.instance.logHideEntryButton(today, hasTripStarted, hasTripFinished)

    fun trackIfTripHasBegunValidation(currentDate: String, tripStartDate: String) =
        trace("UserInTrip:: trip has begun validation",
            mapOf("currentDate" to currentDate, "tripStartDate" to tripStartDate))

    /**
     * This is the only ERROR-level breadcrumb; the screen name goes into the message and no data
     * map is sent.
     */
    fun nullScreenShow(screen: String) =
        TripModeTracker.sendBreadcrumb(ERROR, "TripModeBottomSheet:: null screen :: $screen")
}
