/*
 * Builds a "location" cookie from the device's last known position, formatted
 * "latitude,longitude". provideCookie checks coarse location permission, then suspends in
 * getLastLocation, which turns the fused location task's success and failure listeners into one
 * coroutine resume, with null on failure.
 */
package com.ixnerex.webkit.cookies.cookies

import android.content.Context
import android.location.Location
import com.ixnerex.webkit.CookieService
import com.ixnerex.webkit.cookies.CookieProvider
import com.ixnerex.webkit.permission.PermissionChecker
import com.google.android.gms.location.LocationServices
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.Cookie

/**
 * Retrieves the user last known location if coarse location permission is granted
 */
class LocationUserCookieProvider(private val context: Context, val permissionChecker: PermissionChecker) : CookieProvider {

    override val cookieName = "location"

    override suspend fun provideCookie(): Cookie? {
        // Without permission no lookup happens and no cookie is returned.
        if (!permissionChecker.checkPermission(COARSE_LOCATION).permissionIsGranted()) {
            return null
        }
        // A null location also gives no cookie; a fix at 40.4, -3.7 gives the value "40.4,-3.7".
        return context.getLastLocation()?.let {
            CookieService.createCookie(cookieName, "${it.latitude},${it.longitude}")
        }
    }

    private suspend fun Context.getLastLocation() = suspendCoroutine<Location?> { continuation ->
        LocationServices.getFusedLocationProviderClient(this)
            .lastLocation
            .addOnSuccessListener { location -> continuation.resume(location) }
            .addOnFailureListener { continuation.resume(null) }
    }

    companion object {
        private const val COARSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION
    }
}
