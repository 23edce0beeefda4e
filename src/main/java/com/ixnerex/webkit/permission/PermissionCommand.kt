package com.ixnerex.webkit.permission

/**
 * Tells whether one Android permission is granted.
 */
interface PermissionCommand {
    fun getPermissionName(): String

    fun permissionIsGranted(): Boolean
}
