package app.splash

import analytics.events.DeviceIdentity
import android.os.SystemClock
import app.core2.Resource
import app.storage.InstallReferrerHandler
import app.ui.helpers.UiHelpers
import integration.AppIntegrations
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
                startupTasks.runTasks(startupTasks.tasks)
            }

            if (DeviceIdentity.legacyChecked) {
                InstallReferrerHandler.fetchInstallReferrer(UiHelpers.sharedInstance)
            }

            // Keep the splash visible for at least one second
            val elapsed = SystemClock.elapsedRealtime() - startTime
            if (elapsed < 1000) {
                delay(1000 - elapsed)
            }

            // Update state: splash is ready
            owner.uiState.h(
                Resource.Success(null, 1, 0, true)
            )

        } catch (e: CancellationException) {
            // Cancellation ends the load without reporting an error
        } catch (e: Exception) {
            owner.repository.exceptionTracker.trackException(e, prev = "Splash loading exception")
            owner.uiState.h(AppIntegrations.createErrorState(prev = "Splash loading error"))
        }
    }
}
