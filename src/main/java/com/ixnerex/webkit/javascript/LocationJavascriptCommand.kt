/*
 * Command that ignores its name and parameters and asks the location permission observer to launch
 * a permission request with the stored context.
 */
package com.ixnerex.webkit.javascript

import android.content.Context

import com.ixnerex.webkit.location.LocationPermissionLifecycleObserver

import org.json.JSONObject

class LocationJavascriptCommand(
    private val context: Context,
    private val locationPermissionLifecycleObserver: LocationPermissionLifecycleObserver,
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        locationPermissionLifecycleObserver.launchPermissionRequest(context)
    }
}
