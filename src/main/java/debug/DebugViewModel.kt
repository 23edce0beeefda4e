/*
 * Gathers the app's version name, version code, tracking id and installation id once, at
 * construction, as read-only strings for display.
 */
package debug

import analytics.events.DeviceIdentity

import androidx.lifecycle.ViewModel

import app.support3.DeviceInfo
import app.core2.BaseApplication

import app.debug.DebugAppContext

class DebugViewModel(debugContext: DebugAppContext) : ViewModel() {

    val versionName = DeviceInfo.versionName

    val versionCode = DeviceInfo.versionCode.toString()

    val trackingId =
        BaseApplication.instance
            .settings
            .upaId

    val installationId = DeviceIdentity.getInstallationId()
}
