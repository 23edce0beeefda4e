package app.splash

import analytics.events.DeviceIdentity
import android.os.SystemClock
import app.core2.Resource
import app.storage.InstallReferrerHandler
import app.core2.BaseApplication
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Runs the startup work behind the splash screen and keeps it visible for at least one second.
 */
class SplashLoader(private val owner: OverviewViewModel) {

    suspend fun load() {
        try {
            val startTime = SystemClock.elapsedRealtime()

            // Run the startup tasks unless they were already loaded
            val startupTasks = owner.repository.startupTasks
            if (!startupTasks.loaded) {
                @Suppress("UNCHECKED_CAST")
                startupTasks.load2(startupTasks.handlers as List<suspend () -> Unit>)
            }

            if (DeviceIdentity.legacyChecked) {
                InstallReferrerHandler.fetchInstallReferrer(BaseApplication.instance)
            }

            // Keep the splash visible for at least one second
            val elapsed = SystemClock.elapsedRealtime() - startTime
            if (elapsed < 1000) {
                delay(1000 - elapsed)
            }

            // Update state: splash is ready
            owner.uiState.postValue(
                Resource(null, 1, 0, true)
            )

        } catch (e: CancellationException) {
            // Cancellation ends the load without reporting an error
        } catch (e: Exception) {
            owner.repository.exceptionTracker.trackException(e, message = "Splash loading exception")
            owner.uiState.postValue(Resource("Splash loading error", 2, 1, null))
        }
    }
}
