package com.ixnerex.webkit.cookies.cookies

import com.ixnerex.webkit.CookieService
import com.ixnerex.webkit.cookies.CookieProvider
import com.ixnerex.webkit.permission.PermissionChecker
import okhttp3.Cookie

/**
 * When app has coarse location permission granted the cookie gets value = true
 * It would have value = false if permission is not granted
 */
class LocationEnableCookieProvider(private val permissionChecker: PermissionChecker) : CookieProvider {

    override val cookieName = "AppAllowsLocation"

    override suspend fun provideCookie(): Cookie? {
        // The cookie is always sent, with "true" or "false" from the coarse location check, so a
        // missing permission is still reported.
        return CookieService.createCookie(cookieName, permissionChecker.checkPermission(COARSE_LOCATION).permissionIsGranted().toString())
    }

    companion object {
        private const val COARSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION
    }
}
