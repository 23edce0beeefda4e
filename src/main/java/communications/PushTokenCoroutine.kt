/*
 * Loads the FCM push token, preferring the copy cached in preferences and fetching from Firebase
 * only when none is saved. It then publishes the token to NotificationChannelsManager, to Adjust
 * and, when one is configured, to Insider; any failure is logged.
 */
package communications

import com.adjust.sdk.Adjust
import com.google.firebase.messaging.FirebaseMessaging
import com.useinsider.insider.Insider
import app.ui.helpers.app
import kotlinx.coroutines.tasks.await

object PushTokenCoroutine {
    suspend fun execute() {
        try {
            var token = NotificationChannelsManager.sharedPreferences.sharedPreferences.getString("communicationsTokenSaved", null)

            if (token == null) {
                token = FirebaseMessaging.getInstance().token.await()

                // Later runs read this cached value and skip the Firebase fetch.
                NotificationChannelsManager.sharedPreferences.editor.putString("communicationsTokenSaved", token).apply()
            }

            NotificationChannelsManager.pushToken = token
            token?.let{ token ->
                Adjust.setPushToken(token, app().applicationContext)
                // Insider receives the token only when the settings hold an Insider instance.
                app().settings.insider?.let { Insider.Instance.setPushToken(token) }
            }
        } catch (exception: Exception) {
            app().settings.exceptionTracker.trackException(exception, null, "Exception preloading firebaseFcmToken")
        }

    }
}
