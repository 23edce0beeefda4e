/*
 * Turns permission and location events into LocationViewState values, exposed as read-only
 * LiveData that starts at Idle. The permission observer reports progress through
 * permissionRequest, permissionRedirectSettings and permissionResult. A granted result leads to
 * getLocation, which reads the fused client's last known location. The redirect, failure and
 * success states each carry a JavaScript snippet from getScriptLocation that dispatches a
 * 'location.complete' event, with coordinates only on success.
 */
package com.ixnerex.webkit.location.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.webkit.location.model.LocationDTO
import com.ixnerex.webkit.location.viewmodel.viewstate.LocationViewState
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import com.google.android.gms.location.FusedLocationProviderClient

import kotlinx.coroutines.launch

class LocationViewModel (
    private val client: FusedLocationProviderClient
) : ViewModel() {
    private val _locationStateView: MutableLiveData<LocationViewState> = MutableLiveData(LocationViewState.Idle)
    /**
     * Callers observe this read-only view; only this class can change the state.
     */
    val locationStateView: LiveData<LocationViewState> get() = _locationStateView

    // JS that dispatches a 'location.complete' event, with the coordinates when both are known
    private fun getScriptLocation(locationDTO: LocationDTO? = null) = """
            var event = new CustomEvent('location.complete', {
                detail: {
                ${if (locationDTO?.latitude != null && locationDTO.longitude != null) """
                latitude: '${locationDTO.latitude}',
                longitude: '${locationDTO.longitude}'
            """ else ""}
                },
            });
            document.dispatchEvent(event);
        """

    @SuppressLint("MissingPermission")
    fun permissionRequest() {
        viewModelScope.launch {
            LogInstrumentation.w("location", "LocationViewModel > permissionRequest")
            _locationStateView.setValue(LocationViewState.PermissionRequest)
        }
    }

    /**
     * Emits the settings-redirect state with a script whose detail object is empty.
     */
    fun permissionRedirectSettings() =
        _locationStateView.setValue(LocationViewState.PermissionRedirectSetting(getScriptLocation()))

    fun permissionResult(permissionIsGranted: Boolean) {
        viewModelScope.launch {
            LogInstrumentation.w("location", "LocationViewModel > permissionResult > : $permissionIsGranted")
            // PermissionResult is emitted first in both branches; it is followed either by the
            // location outcome from getLocation or by a LocationFailure.
            _locationStateView.setValue(LocationViewState.PermissionResult(permissionIsGranted))
            if (permissionIsGranted) {
                getLocation()
            } else {
                // A denial still carries a coordinate-free script, so the same completion event is
                // dispatched with an empty detail.
                _locationStateView.setValue(
                    LocationViewState.LocationFailure(
                        Exception("Permission denied"),
                        getScriptLocation(),
                    )
                )
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun getLocation() {
        viewModelScope.launch {
            // Only a success emits a state; a success without a location emits a failure.
            // Otherwise the state is left as it was.
            client.getLastLocation().addOnSuccessListener { location ->
                LogInstrumentation.w("location", "LocationViewModel > getLocation > addOnSuccessListener > location: $location")
                if (location == null) {
                    _locationStateView.setValue(
                        LocationViewState.LocationFailure(
                            Exception("Location unavailable"),
                            getScriptLocation(),
                        )
                    )
                    return@addOnSuccessListener
                }
                // Each Double is turned into a String with toString, for example 48.85 becomes
                // "48.85". The same DTO goes both into the state and into the script.
                val locationDTO = LocationDTO(location.latitude.toString(), location.longitude.toString())
                _locationStateView.setValue(
                    LocationViewState.LocationSuccess(
                        locationDTO,
                        getScriptLocation(locationDTO)
                    )
                )
            }
        }
    }
}
