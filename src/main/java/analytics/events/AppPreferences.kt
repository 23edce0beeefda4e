package analytics.events

import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.services.PreferenceManager
import app.support3.DeviceInfo

/**
 * Built on first access, so BaseApplication.instance must be set by then.
 */
object AppPreferences : PreferenceManager(BaseApplication.instance.applicationContext) {

    override val preferenceName: String
        get() = DeviceInfo.preferenceName
}
