package app.permission

import androidx.fragment.app.e1_2

import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity

import app.callbacks.DispatchingListener

class PermissionRequester(val activity: PermissionTransparentActivity) {

    /**
     * Registered in the constructor because result launchers must be registered before the
     * activity starts.
     */
    val launcher = activity.registerForActivityResult(e1_2(2), DispatchingListener(this, 23))
    var request: PermissionRequestModel? = null
    var hostActivity: PermissionTransparentActivity? = null
}
