/*
 * Finds the permission command registered under a given permission name.
 */
package com.ixnerex.webkit.permission

import android.content.Context

class PermissionChecker(context: Context) {
    private val permissionCommands = listOf(
        LocationPermissionCommand(context)
    )

    /**
     * Only the coarse location command is registered, and first throws NoSuchElementException for
     * any other name.
     */
    fun checkPermission(permissionName: String): PermissionCommand = permissionCommands.first { it.getPermissionName().equals(permissionName) }
}
