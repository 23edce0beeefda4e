/*
 * Supplies the permission command to run: the first entry of a one-item list, so it is a
 * LocationAccessCoarseRequest built on the given launcher.
 */
package com.ixnerex.webkit.location.command

import com.ixnerex.webkit.location.command.request.LocationAccessCoarseRequest
import com.ixnerex.webkit.location.command.request.PermissionLocationRequest

import androidx.activity.result.ActivityResultLauncher

class LocationRequestManager(private val locationPermissionRequest: ActivityResultLauncher<String>) {
    fun getRequestCommand() = listOf<PermissionLocationRequest>(
        LocationAccessCoarseRequest(locationPermissionRequest)
    ).firstOrNull()

}
