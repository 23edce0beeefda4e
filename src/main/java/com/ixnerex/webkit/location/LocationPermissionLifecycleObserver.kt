/*
 * Connects a fragment activity's coarse-location permission flow to LocationViewModel. onCreate
 * registers a permission launcher whose answer goes to viewModel.permissionResult.
 * launchPermissionRequest then takes one of three paths: if the permission is already granted it
 * calls getLocation directly, in the rationale case it opens the app's settings, and otherwise it
 * marks the request as started and fires the launcher through the command classes. onCreate must
 * run before the request path is reached, because the launcher is held in a lateinit field.
 */
package com.ixnerex.webkit.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.fragment.app.FragmentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.ixnerex.webkit.location.command.LocationRequestInvoker
import com.ixnerex.webkit.location.command.LocationRequestManager
import com.ixnerex.webkit.location.viewmodel.LocationViewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import androidx.activity.result.ActivityResultLauncher

import java.util.UUID

import androidx.core.app.ActivityCompat

import androidx.core.content.ContextCompat

@Instrumented
class LocationPermissionLifecycleObserver(private val activity: FragmentActivity, private val viewModel: LocationViewModel) : DefaultLifecycleObserver {

    /**
     * Set only in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var locationPermissionRequest: ActivityResultLauncher<String>

    override fun onCreate(owner: LifecycleOwner) {
        // A fresh random key keeps this registration distinct from other registry entries. Binding
        // it to owner lets the registry drop the callback when that lifecycle is destroyed.
        locationPermissionRequest = activity.activityResultRegistry.register(
            UUID.randomUUID().toString(),
            owner,
            ActivityResultContracts.RequestPermission(),
            { isGranted: Boolean ->
                LogInstrumentation.w("location","LocationPermissionLifecycleObserver > locationPermissionRequest > ActivityResultContracts > " + isGranted )
                viewModel.permissionResult(isGranted)
            }
        )
    }

    fun launchPermissionRequest(context: Context){
        val isGrantedRequired = PackageManager.PERMISSION_GRANTED
        // Only ACCESS_COARSE_LOCATION is checked. If it is granted, the flow goes straight to
        // getLocation; any other result goes to one of the two branches below.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != isGrantedRequired) {
            LogInstrumentation.w("location","LocationPermissionLifecycleObserver > launchPermissionRequest > PackageManager.PERMISSION_DENIED")
            // Rationale case: open the app's settings screen instead of asking again
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    addCategory(Intent.CATEGORY_DEFAULT)
                    // The package URI makes the settings screen open on this app's own details
                    // page rather than a general list.
                    data = Uri.parse("package:${context.packageName}")
                }
                context.startActivity(intent)
                viewModel.permissionRedirectSettings()
            } else {
                // The state moves to PermissionRequest before the system dialog appears; the
                // user's answer arrives later through the callback registered in onCreate.
                viewModel.permissionRequest()

                LocationRequestInvoker(
                    LocationRequestManager(locationPermissionRequest)
                ).launchPermissionRequest()

            }
        } else {
            LogInstrumentation.w("location","LocationPermissionLifecycleObserver > launchPermissionRequest > PackageManager.PERMISSION_GRANTED")
            viewModel.getLocation()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Detaches this observer so its owner's lifecycle sends it no further events.
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
