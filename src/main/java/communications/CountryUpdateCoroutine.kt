package communications

import android.os.Build
import app.ui.helpers.app

/**
 * On a country change on Android 8.0+, rebuilds notification channels when remote config provides
 * a channel configuration, and logs any failure instead of throwing it.
 */
object CountryUpdateCoroutine {
    suspend fun execute() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelsManager.createChannelsIfNeeded()
            }
        } catch (e: Exception) {
            app().settings.exceptionTracker.trackException(e, null,"CommunicationsApi: on country update error")
        }
    }
}
