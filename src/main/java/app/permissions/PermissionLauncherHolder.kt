package app.permissions

import result.ResultLauncher

/**
 * Pairs a result launcher with an Int kind, and nothing here checks the range of kind.
 */
class PermissionLauncherHolder(val permissionLauncher: ResultLauncher, val kind: Int)
