package analytics.events

import app.core2.AbstractApplication
import app.preferences.PreferenceStore
import app.support3.DeviceInfo

/**
 * Built on first access, so AbstractApplication.instance must be set by then.
 */
object AppPreferences : PreferenceStore(AbstractApplication.instance.applicationContext) {

    override fun getPreferenceName(): String = DeviceInfo.preferenceName
}
