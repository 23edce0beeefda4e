/*
 * Lists the location states that LocationStateObserver handles: prompt and result states are only
 * tracked, while success, failure and settings-redirect states carry a script for the web view.
 */
package com.ixnerex.webkit.location.viewmodel.viewstate

import com.ixnerex.webkit.location.model.LocationDTO

sealed class LocationViewState {
    object Idle : LocationViewState()
    object PermissionRequest : LocationViewState()
    data class PermissionResult(val permissionIsGranted: Boolean) : LocationViewState()
    data class LocationSuccess(val location: LocationDTO, val script: String) : LocationViewState()
    /**
     * The script is nullable here, and the observer runs it only when it is present.
     */
    data class LocationFailure(val exception: Exception, val script: String?) : LocationViewState()
    data class PermissionRedirectSetting(val script: String) : LocationViewState()
}
