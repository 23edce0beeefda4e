/*
 * Runs whatever permission command LocationRequestManager supplies, and does nothing if it
 * supplies none.
 */
package com.ixnerex.webkit.location.command

class LocationRequestInvoker(private val locationRequestManager: LocationRequestManager){
    fun launchPermissionRequest() = locationRequestManager.getRequestCommand()?.launchPermissionRequest()

}
