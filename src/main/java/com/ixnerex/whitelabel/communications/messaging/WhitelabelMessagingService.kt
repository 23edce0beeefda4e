package com.ixnerex.whitelabel.communications.messaging

import communications.PushTokenCoroutine
import communications.NotificationChannelsManager
import com.google.firebase.messaging.FirebaseMessagingService
import app.core2.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.firebase.messaging.RemoteMessage
import app.push.FlightStatusPushHandler
import app.push.PushMessageHandler

/**
 * Handlers are tried in list order, so order sets priority: a message accepted by an earlier
 * handler never reaches the silent handler.
 */
class WhitelabelMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            val messageHandlers = listOf(
                PushMessageHandler.GEO_HANDLER,
                FlightStatusPushHandler,
                PushMessageHandler.INSIDER_HANDLER,
                PushMessageHandler.IN_APP_HANDLER,
                PushMessageHandler.SILENT_HANDLER
            )

            // The first handler that accepts the message stops the chain
            for (messageHandler in messageHandlers) {
                if (messageHandler.handle(baseContext, message)) {
                    // If no handler accepts the message, it is dropped without any report.
                    return
                }
            }
        } catch (e: Exception) {
            // Any handler exception is reported and swallowed, ending the chain without crashing
            // the service.
            BaseApplication.instance.getSettings().exceptionTracker.trackException(
                e,
                message = "Error handling notification"
            )
        }
    }

    override fun onNewToken(token: String) {
        NotificationChannelsManager.pushToken = token
        // The token is kept in memory and also persisted; apply writes asynchronously.
        NotificationChannelsManager.sharedPreferences
            .editor
            .putString("communicationsTokenSaved", token)
            .apply()
        // Runs on the external scope's IO dispatcher so the work is not tied to this service.
        // The saved token is then handed to the push services (Adjust, Insider).
        NotificationChannelsManager.externalScope.launch(Dispatchers.IO) {
            PushTokenCoroutine.execute()
        }
    }
}
