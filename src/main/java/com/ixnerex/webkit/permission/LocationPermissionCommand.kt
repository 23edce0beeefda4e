/*
 * Tells whether the app holds coarse location permission.
 */
package com.ixnerex.webkit.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class LocationPermissionCommand (private val context: Context) : PermissionCommand {
    /**
     * PermissionChecker.checkPermission matches against this name to find this command.
     */
    override fun getPermissionName(): String = Manifest.permission.ACCESS_COARSE_LOCATION
    override fun permissionIsGranted(): Boolean = ContextCompat.checkSelfPermission(context, getPermissionName()) == PackageManager.PERMISSION_GRANTED // Check permission.
}
