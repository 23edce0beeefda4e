/*
 * Pairs a string-input activity result launcher with an integer kind code.
 */
package app.permissions

import androidx.activity.result.ActivityResultLauncher

class PermissionLauncherHolder(val permissionLauncher: ActivityResultLauncher<String>, val kind: Int)
