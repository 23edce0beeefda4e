package app.analytics

import app.core2.BaseApplication

import com.ixnerex.whitelabel.auth.api.AuthApi
import listeners.ListenerLambda

class AuthInitializer {

    suspend fun initialize() {
        try {
            // 1. Initialize Auth
            AuthApi.init(BaseApplication.instance, AuthSetup.buildConfig())

            // Listen for login token changes
            AuthApi.get().setLoginTokenChangeListener(ListenerLambda(16))

            // 2. Schedule work when a network is available
            AuthSetup.syncWhenOnline()

        } catch (e: Exception) {
            // Failures are reported here, not rethrown; a failing step skips every step after it.
            BaseApplication.instance.getSettings().exceptionTracker.trackException(e, "AuthInitializer", "Exception initializing Auth")
        }
    }
}
