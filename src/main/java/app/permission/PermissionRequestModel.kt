/*
 * Describes one permission request by its tracking name and Android permission.
 */
package app.permission

data class PermissionRequestModel(
    val permissionNameTracking: String,
    val androidPermissionName: String,
    val referrer: String,
    val flow: String?
)
