/*
 * A permission command that passes ACCESS_COARSE_LOCATION to the launcher it was built with; the
 * answer comes back through that launcher's registered callback.
 */
package com.ixnerex.webkit.location.command.request

import android.Manifest

import androidx.activity.result.ActivityResultLauncher

class LocationAccessCoarseRequest(private val locationPermissionRequest: ActivityResultLauncher<String>) : PermissionLocationRequest{
    override fun launchPermissionRequest() {
        locationPermissionRequest.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
