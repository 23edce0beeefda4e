package app.permission

import androidx.activity.result.contract.ActivityResultContracts

import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity


class PermissionRequester(val activity: PermissionTransparentActivity) {

    /**
     * Registered in the constructor because result launchers must be registered before the
     * activity starts.
     */
    val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        // The answer to the system prompt closes the screen with the tracked result.
        request?.let { activity.finishWithResult(it, granted) }
    }
    var request: PermissionRequestModel? = null
    var hostActivity: PermissionTransparentActivity? = null
}
