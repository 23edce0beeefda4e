/*
 * Turns a deep link whose path is "/location" or "/notification" into a runtime permission
 * request, then closes itself. innerOnCreate maps the path to a PermissionRequestModel and checks
 * whether the permission is already held. If it is held, finishWithResult runs at once. If not,
 * the request goes to the shared PermissionRequester, which either opens the app settings or
 * launches the system prompt. finishWithResult and trackPermission send "mobile_interactions"
 * events, and finishWithResult also posts a "PERMISSION" event on the app's EventBus. Any link
 * that is missing or unsupported is reported to the exception tracker and the activity closes.
 */
package com.ixnerex.whitelabel.app.ui

import analytics.events.EventBus
import analytics.events.EventType
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import app.core2.Event
import app.core2.BaseActivity
import app.core2.BaseApplication
import app.permission.PermissionRequestModel
import app.permission.PermissionRequester
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import app.analytics.InteractionTracker

class PermissionTransparentActivity : BaseActivity() {

    /**
     * Event bus from the application settings; finishWithResult posts the permission outcome here.
     */
    private val tracker: EventBus = BaseApplication.instance.settings.eventBus

    /**
     * Requester holding the request and the launcher; innerOnCreate fills in its host activity and
     * request before using it.
     */
    private val requester = PermissionRequester(this)

    override fun getStatusBarInitialColor(): Int? {
        return STATUS_BAR_COLOR
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)

        // Same transparent colour as getStatusBarInitialColor, applied straight to the window.
        window?.statusBarColor = STATUS_BAR_COLOR

        // The block's last expression is never null, so the trailing run below only handles an
        // intent with no data URI.
        intent.data?.let {
            val request: PermissionRequestModel = it.let {
                when (it.path) {
                    "/location" -> {
                        // Holds the tracking name, the Android permission, the full link as text
                        // and the optional "flow" extra; trackPermission reports the link as
                        // "origin".
                        PermissionRequestModel(
                            "location",
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            it.toString(),
                            intent.extras?.getString("flow")
                        )
                    }
                    "/notification" -> {
                        PermissionRequestModel(
                            "notification",
                            android.Manifest.permission.POST_NOTIFICATIONS,
                            it.toString(),
                            intent.extras?.getString("flow")
                        )
                    }
                    else -> null
                }
            } ?: run {
                // Unknown path: reported with the link, the screen closed, and the return leaves
                // innerOnCreate so nothing else runs.
                BaseApplication.instance.settings.exceptionTracker
                    .trackException(Exception("permission is not supported: $it"))
                finish()
                return
            }

            // This second table must list every permission produced above. A path added only there
            // would be reported as unsupported and closed.
            // Whether the permission is held: location by its runtime grant, notifications by the
            // runtime grant from API 33 and by the app's notification setting before.
            val granted = when (request.androidPermissionName) {
                android.Manifest.permission.ACCESS_COARSE_LOCATION ->
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED
                android.Manifest.permission.POST_NOTIFICATIONS ->
                    if (Build.VERSION.SDK_INT >= 33) {
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) ==
                            PackageManager.PERMISSION_GRANTED
                    } else {
                        NotificationManagerCompat.from(this).areNotificationsEnabled()
                    }
                else -> null
            } ?: run {
                BaseApplication.instance.settings.exceptionTracker
                    .trackException(Exception("permission is not supported: $it"))
                finish()
                return
            }

            // Already held, so no prompt or settings screen is shown and the outcome is reported
            // as "authorized" at once.
            if (granted) {
                finishWithResult(request, true)
            } else {
                // Inside apply, "this.request" is the requester's property, while the bare
                // "request" on the right is the local model.
                requester.apply {
                    hostActivity = this@PermissionTransparentActivity
                    this.request = request
                    val type = request.permissionNameTracking
                    val origin = request.referrer
                    val flow = request.flow

                    // Before API 33 notifications cannot be requested at runtime, so the app settings are opened
                    if (request.androidPermissionName == android.Manifest.permission.POST_NOTIFICATIONS && Build.VERSION.SDK_INT < 33) {
                        // Tracked as plain type, for example "notification", before the settings
                        // screen opens. The activity is not finished here.
                        trackPermission(flow, origin, mapOf("type" to type), EventType.SHOW)
                        BaseApplication.instance.settings.intentHelper.startSettingsApp(activity)
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, request.androidPermissionName)) {
                        // Taken after an earlier denial. It is tracked with a "-setting" suffix,
                        // for example "location-setting", and sends the user to settings instead
                        // of asking again.
                        trackPermission(flow, origin, mapOf("type" to "$type-setting"), EventType.SHOW)
                        BaseApplication.instance.settings.intentHelper.startSettingsApp(activity)
                    } else {
                        trackPermission(flow, origin, mapOf("type" to "$type"), EventType.SHOW)
                        // First ask: the system permission dialog is launched with the Android
                        // permission name.
                        launcher.launch(request.androidPermissionName)
                    }
                }
            }
        } ?: run {
            // No data URI at all: the whole intent is reported instead of a link.
            BaseApplication.instance.settings.exceptionTracker
                .trackException(Exception("permission is not supported: ${intent}"))
            finish()
        }
    }

    /**
     * Logs a CLICK with "status" of "authorized" or "denied", posts an Event with topic
     * "PERMISSION" and the Android permission as its name, then closes the screen. For example,
     * granted location gives type "location", status "authorized" and eventName
     * ACCESS_COARSE_LOCATION.
     */
    fun finishWithResult(permission: PermissionRequestModel, granted: Boolean) {
        val origin = permission.referrer
        val flow = permission.flow
        val type = permission.permissionNameTracking
        trackPermission(
            flow,
            origin,
            mapOf("type" to type, "status" to if (granted) "authorized" else "denied"),
            EventType.CLICK
        )

        val event = Event(
            topicName = "PERMISSION",
            eventName = permission.androidPermissionName
        )
        tracker.postUpdate(event)
        finish()
    }

    /**
     * A "mobile_interactions" event of the permission request: its category is the flow that asked
     * (null when the link named none), its data the permission type plus the link it came from.
     */
    private fun trackPermission(flow: String?, origin: String, data: Map<String, String>, type: EventType) {
        // Adding the pair to the map puts in, or replaces, the "origin" key; callers here only
        // pass "type" and "status".
        InteractionTracker.trackInteraction(type, flow, data + ("origin" to origin))
    }

    companion object {
        const val STATUS_BAR_COLOR = Color.TRANSPARENT
    }
}
