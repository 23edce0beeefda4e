package com.ixnerex.webkit.location.command.request

/**
 * One way of asking the user for location access.
 */
interface PermissionLocationRequest {
    fun launchPermissionRequest()
}
