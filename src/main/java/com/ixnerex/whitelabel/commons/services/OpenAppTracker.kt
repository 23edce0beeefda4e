/*
 * Declares how the app records that it was opened, given the open URI and referrer, with a
 * cold-start flag that defaults to false.
 */
package com.ixnerex.whitelabel.commons.services

import android.net.Uri

interface OpenAppTracker {
    fun shouldTrackOpenAppForAppLifecycleOnStart(): Boolean
    fun trackOpenApp(openAppUri: Uri, referrer: Uri, isColdStart: Boolean = false)
    fun trackOpenAppToMobileInteractions(openAppUri: Uri, referrer: Uri, isColdStart: Boolean = false)
}
