package config

import app.core.MainAppProvider
import app.debug.debugAppContext

object ApplicationDefaults {
    /**
     * Read once, when the object is first accessed; later configuration changes are not seen.
     */
    val appEnvironment: String

    init {
        // Fails fast when the debug context has not been set up yet.
        debugAppContext
        appEnvironment = MainAppProvider.mainApp.configuration.environment.appEnvironment
    }
}
