/*
 * At the end of the splash screen on Android 8.0+, creates notification channels until a rebuild
 * has succeeded once. After that it refreshes them only when a remote config flag allows it, and
 * logs any failure.
 */
package communications

import android.os.Build
import app.ui.helpers.app
import app.support3.TypedRemoteConfig

object SplashFinishCoroutine {
    suspend fun execute() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Once the channels exist they are only refreshed when remote config enables it
                if (NotificationChannelsManager.sharedPreferences.sharedPreferences.getBoolean("notificationChannelsCreated", false)) {
                    val propertyReader = TypedRemoteConfig.remoteConfigPropertyReader
                    // The flag is read as a string first, then through the generic property
                    // reader. A missing value, or any text other than "true" in any letter case,
                    // counts as false.
                    val updateChannelsOnAppStartEnabled = (propertyReader.readStringProperty("AND_UPDATE_CHANNELS_ON_APP_START_ENABLED")
                        ?: propertyReader.readProperty("AND_UPDATE_CHANNELS_ON_APP_START_ENABLED", false))?.toBoolean() ?:
                        false

                    val channelUpdateCondition = when {
                        updateChannelsOnAppStartEnabled -> true
                        else -> false
                    }

                    if (channelUpdateCondition)
                        NotificationChannelsManager.createChannelsIfNeeded()
                } else {
                    // notificationChannelsCreated is set only by a completed rebuild, so this
                    // branch runs on every splash finish until one completes.
                    NotificationChannelsManager.createChannelsIfNeeded()

                }
            } catch (e: Exception) {
                app().settings.exceptionTracker.trackException(e, null, "CommunicationsApi: on splash finish error")
            }
        }
    }
}
