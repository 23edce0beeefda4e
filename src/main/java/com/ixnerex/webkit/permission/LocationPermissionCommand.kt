package com.ixnerex.webkit.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import t3.ContextCompatUtils

/**
 * Reports whether coarse location access is granted; only PERMISSION_GRANTED counts as granted.
 */
internal class LocationPermissionCommand (private val context: Context) : PermissionCommand {
    override fun getPermissionName(): String = Manifest.permission.ACCESS_COARSE_LOCATION
    override fun permissionIsGranted(): Boolean = ContextCompatUtils.checkSelfPermission(context, getPermissionName()) == PackageManager.PERMISSION_GRANTED // Check permission.
}
