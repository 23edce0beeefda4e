/*
 * Holds the process-wide state for push communication: the site preferences, the last push token
 * and a scope for long-running work, plus the steps that rebuild the system notification channels.
 * createChannelsIfNeeded allows a rebuild only when remote config returns a channel configuration.
 * createNotificationChannels then does the rebuild under a mutex and records it in preferences,
 * and SplashFinishCoroutine reads that record later. sharedPreferences must be assigned before
 * these methods or the other coroutines use it.
 */
package communications

import android.os.Build
import androidx.core.app.NotificationChannelGroupCompat
import androidx.core.app.NotificationManagerCompat
import com.gm.despegar.R
import androidx.annotation.RequiresApi
import com.google.firebase.messaging.FirebaseMessaging
import app.analytics.SitePreferencesProvider
import app.ui.helpers.app
import app.support3.DeviceInfo
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.communications.domain.LocalChannelsConfiguration
import app.notification.NotificationChannelManager
import app.repository.RegionalTopicManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object NotificationChannelsManager {

    /**
     * Serializes rebuilds so two concurrent callers cannot interleave a forced cleanup with a
     * reload.
     */
    private val channelsMutex = Mutex()
    /**
     * Process-wide scope for work that must outlive the screen or service that starts it.
     */
    val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences : SitePreferencesProvider

    /**
     * Builds a new registrar on every call, passing the site ID as the country code; nothing is
     * cached.
     */
    internal fun createTokenRegistrar(siteID: String): RegionalTopicManager {

        return RegionalTopicManager(
            firebaseMessaging = FirebaseMessaging.getInstance(),
            preferenceManager = sharedPreferences,
            countryCode = siteID,
            platformVersion = DeviceInfo.appVersion,
            userGroup = app().settings.appId
            )
    }

    /**
     * Assigned by PushTokenCoroutine and stays null until that coroutine runs.
     */
    var pushToken : String? = null


    @RequiresApi(Build.VERSION_CODES.O)
    suspend fun createChannelsIfNeeded() {
        // A null result from remote config skips the rebuild entirely.
        if (TypedRemoteConfig.getValidatedObject(LocalChannelsConfiguration::class.java, "AND_NOTIFICATION_CHANNELS", true) != null) {
            createNotificationChannels()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    suspend fun createNotificationChannels() {

        channelsMutex.withLock {
            NotificationChannelManager.reloadChannels(forceCleanup = true)
            // The flag is written only after the reload returns, so a reload that throws leaves it
            // unset and the next splash finish tries again.
            sharedPreferences.editor.putBoolean("notificationChannelsCreated", true).apply()
        }
    }

    /** The system's group of the alarm channels (API 26+; NotificationManagerCompat does nothing below). */
    fun createNotificationAlarmsGroup() {
        val context = app()
        NotificationManagerCompat.from(context).createNotificationChannelGroup(
            NotificationChannelGroupCompat.Builder(ALARMS_GROUP_ID)
                .setName(context.getString(R.string.finA_notification_alarms_group)).build()
        )
    }

    const val ALARMS_GROUP_ID = "alarms"
}
