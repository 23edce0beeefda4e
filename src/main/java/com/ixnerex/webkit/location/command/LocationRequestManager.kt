package com.ixnerex.webkit.location.command

import com.ixnerex.webkit.location.command.request.LocationAccessCoarseRequest
import com.ixnerex.webkit.location.command.request.PermissionLocationRequest

import activityresult.ResultLauncher

class LocationRequestManager(private val locationPermissionRequest: ResultLauncher<String>) {
    /**
     * The list holds a single request, so this always yields the coarse-location request and never
     * null.
     */
    fun getRequestCommand() = listOf<PermissionLocationRequest>(
        LocationAccessCoarseRequest(locationPermissionRequest)
    ).firstOrNull()

}
