/*
 * Holds process-wide settings in a singleton and sends an Intent with action INTENT through the
 * registered Application when a watched property changes and all required values are present.
 * Watched setters call sendBroadcastIfHaveBasicInformation, which calls broadcast, which needs the
 * Application stored by init; calls made before init only log a warning.
 */
package com.ixnerex.account.environment

import android.app.Application
import android.content.Intent
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Environment {

    const val INTENT: String = "com.ixnerex.account.environment.UPDATE_ENVIRONMENT"
    const val FCM_TOKEN: String = "FCM"
    private const val DEFAULT_FCM_TOKEN = "android-auth-lib-no-fcm-token"
    private const val DEFAULT_UPA_ID = "android-auth-lib-default-upa-id"

    private val LOGGER: Logger = LoggerFactory.getLogger(Environment::class.java.simpleName)

    // Logs every change and checks whether the environment can be broadcast when a value actually changes
    private fun <T> broadcasterDelegate(value: T): ReadWriteProperty<Any?, T> = Delegates
        .observable(value, { prop, old, new ->
            LOGGER.debug("The property: ${prop.name} has been changed, oldValue: $old, newValue: $new")
            // Assigning a value equal to the current one skips the check, so repeating the same
            // value sends nothing.
            if (old != new) sendBroadcastIfHaveBasicInformation()
        })

    /**
     * These plain properties are not observed, so changing them never triggers a broadcast.
     */
    var senderId: String = "YOUR_FCM_SENDER_ID"
    var fcmToken: String by broadcasterDelegate(DEFAULT_FCM_TOKEN)
    var uow by broadcasterDelegate<String?>(null)
    var clientInfo by broadcasterDelegate<String?>(null)
    var site by broadcasterDelegate<String?>(null)
    var language by broadcasterDelegate<String?>(null)

    var upaId: String by broadcasterDelegate(DEFAULT_UPA_ID)

    var application: Application? = null
        private set
    var appVersion: String? = null
    var googleTrackingKey: String? = null
    var facebookId: String? = null

    /**
     * Only assigning a new map that is not equal to the old one triggers the check.
     */
    var extraHeaders: Map<String, String> by broadcasterDelegate<Map<String, String>>(HashMap())

    /**
     * The application is stored before instantiateFun runs, so values set inside the lambda can
     * already broadcast.
     */
    fun init(app: Application, instantiateFun: (Environment) -> Unit) {
        LOGGER.debug("Environment instantiated")
        this.application = app
        instantiateFun(this)
    }

    fun init(app: Application) = init(app) {}

    private fun broadcast() {
        val application = this.application
        if (application != null) {
            application.sendBroadcast(Intent(INTENT))
        } else {
            // A change made before init is logged here and no broadcast is sent.
            LOGGER.warn("The method init of environment has not been called")
        }
    }

    internal fun sendBroadcastIfHaveBasicInformation() {
        val hasUpaId = !(upaId.isNullOrBlank() and (upaId != DEFAULT_UPA_ID))
        val hasFcmToken = !(fcmToken.isNullOrBlank() and (fcmToken != DEFAULT_FCM_TOKEN))
        val hasUow = !uow.isNullOrBlank()
        val hasClientInfo = !clientInfo.isNullOrBlank()
        val hasSite = !site.isNullOrBlank()
        val hasLanguage = !language.isNullOrBlank()

        // All six flags must hold; with site set but language null, nothing is sent until language
        // is set to a non-blank value.
        val fullyLoaded = hasUpaId and hasFcmToken and hasUow and hasClientInfo and hasSite and hasLanguage

        if (fullyLoaded) {
            LOGGER.debug("Sending broadcast because a change in environment")
            broadcast()
        }
    }

}
