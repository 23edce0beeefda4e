/*
 * Turns each LocationViewState it receives into side effects on the owning fragment's web view.
 * Prompt and permission-result states only record tracking events, using the current page URL as
 * the referrer. Success, failure and settings-redirect states run their script in the web view.
 * After a location script is sent, the fragment's web view manager reloads cookies. Idle does
 * nothing.
 */
package com.ixnerex.webkit.ui

import android.util.Log
import com.ixnerex.webkit.location.viewmodel.viewstate.LocationViewState
import com.ixnerex.webkit.tracker.PermissionTracker
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class LocationStateObserver(private val fragment: BaseWebViewFragment) : (LocationViewState)-> Unit {
    override fun invoke(state: LocationViewState) {
        when (state) {
            is LocationViewState.Idle -> Unit
            is LocationViewState.PermissionRequest -> {
                Log.w("location", "locationStateView PermissionRequest")
                PermissionTracker.trackShowPermission(fragment.webView.url)
            }
            is LocationViewState.PermissionRedirectSetting -> {
                PermissionTracker.trackShowPermission(fragment.webView.url, "location-setting")
                // The callback is empty, so the script's result is dropped.
                fragment.webView.evaluateJavascript(state.script) { }
            }
            is LocationViewState.PermissionResult -> {
                Log.w("location", "locationStateView PermissionResult: ${state.permissionIsGranted}")
                PermissionTracker.trackClickPermission(fragment.webView.url, state.permissionIsGranted)
            }
            is LocationViewState.LocationSuccess -> {
                Log.w("location", "locationStateView LocationSuccess: ${state.location} - ${state.script}")
                fragment.webView.evaluateJavascript(state.script) { }
                // The reload is started right after the script is queued and does not wait for the
                // script's callback.
                fragment.webViewManager.privateReloadCookies()
            }
            is LocationViewState.LocationFailure -> {
                Log.w("location", "locationStateView LocationFailure: ${state.exception} - ${state.script}")
                // A failure with no script is only logged, so no script runs and cookies are not
                // reloaded.
                state.script?.let {
                    fragment.webView.evaluateJavascript(it) { }
                    fragment.webViewManager.privateReloadCookies()
                }
            }
        }
    }
}
