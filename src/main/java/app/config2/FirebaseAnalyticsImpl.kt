/*
 * Bridges analytics calls from the web layer to Firebase Analytics. sendEvent first posts every
 * incoming name to the event bus as a WEB event. It then looks the name up in handlers and runs
 * the branch for that handler's kind against the helper's delegate. Names with no handler are
 * logged as ordinary events.
 */
package app.config2

import android.os.Bundle
import app.core2.Event
import com.ixnerex.webkit.config.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics as GoogleFirebaseAnalytics
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import analytics.events.EventBus
import java.util.EnumMap
import java.util.Locale

/**
 * Manejador de un método del bridge: [kind] indica la acción a ejecutar con [holder]
 */
private class EventHandler(
    val holder: FirebaseAnalyticsHelper,
    val kind: Int
)

/**
 * Implementacion para el bridge de Firebase Analytics
 */
class FirebaseAnalyticsImpl(
    private val analyticsHelper: FirebaseAnalyticsHelper,
    private val eventTracker: EventBus,
) : FirebaseAnalytics {
    /**
     * Método para que la web mande eventos de analytics
     */

    override fun sendEvent(name: String, eventParams: Bundle?) {
        // This runs before dispatch, so bridge commands such as setUserId also reach the event bus
        // under their command name.
        eventTracker.postUpdate(Event(topicName = "WEB", eventName = name))
        // A null result from this lookup sends control to the elvis branch below. Only unknown
        // names are logged as plain events.
        handlers[name]?.let { handler ->
            when (handler.kind) {
                // Both the "name" string and the "parameters" bundle are needed. If either is
                // missing, nothing is logged.
                0 -> {
                    eventParams?.getString("name")?.let {
                        eventParams.getBundle("parameters")?.let { it1 -> handler.holder.logEvent(it, it1) }
                    }
                }

                // If the delegate is null, the safe call skips the SDK call. The debug log below
                // is still written.
                1 -> {
                    (handler.holder.delegate as GoogleFirebaseAnalytics?)?.resetAnalyticsData()
                    LogInstrumentation.d("FirebaseAnalyticsHelper", "resetAnalyticsData called.")
                }

                2 -> {
                    // Bundle.getBoolean returns false for a missing key, so this block runs
                    // whenever eventParams is non-null. An absent "value" therefore disables
                    // collection.
                    eventParams?.getBoolean("value")?.let { value ->
                        (handler.holder.delegate as GoogleFirebaseAnalytics?)
                            ?.setAnalyticsCollectionEnabled(value)
                        LogInstrumentation.d("FirebaseAnalyticsHelper", "setAnalyticsCollectionEnabled. Value [$value]")
                    }
                }
                3 -> {
                    // Keys are matched case-insensitively. For example, {"Analytics_Storage":
                    // "Granted", "ad_storage": true, "ad_user_data": "yes"} gives
                    // ANALYTICS_STORAGE=GRANTED and AD_STORAGE=GRANTED, plus one warning for
                    // ad_user_data.
                    eventParams?.getBundle("consentSettings")?.let { bundle ->
                        val consentSettings =
                            EnumMap<GoogleFirebaseAnalytics.ConsentType, GoogleFirebaseAnalytics.ConsentStatus>(
                                GoogleFirebaseAnalytics.ConsentType::class.java
                            )
                        // Unrecognized keys map to null and are skipped without a warning. Only
                        // known types with an unusable value are reported.
                        bundle.keySet().forEach { key ->
                            val consentType = when (key.lowercase(Locale.ROOT)) {
                                "ad_storage" -> GoogleFirebaseAnalytics.ConsentType.AD_STORAGE
                                "analytics_storage" -> GoogleFirebaseAnalytics.ConsentType.ANALYTICS_STORAGE
                                "ad_user_data" -> GoogleFirebaseAnalytics.ConsentType.AD_USER_DATA
                                "ad_personalization" -> GoogleFirebaseAnalytics.ConsentType.AD_PERSONALIZATION
                                // Estos tipos de consentimiento no se envían a Firebase
                                "functionality_storage", "personalization_storage", "security_storage" -> null
                                else -> null
                            }
                            if (consentType != null) {
                                val value = bundle.get(key)
                                // Se aceptan granted/denied o true/false, como Boolean o como String
                                val consentStatus = when (value) {
                                    is Boolean -> if (value) {
                                        GoogleFirebaseAnalytics.ConsentStatus.GRANTED
                                    } else {
                                        GoogleFirebaseAnalytics.ConsentStatus.DENIED
                                    }
                                    is String -> when (value.lowercase(Locale.ROOT)) {
                                        "granted", "true" -> GoogleFirebaseAnalytics.ConsentStatus.GRANTED
                                        "denied", "false" -> GoogleFirebaseAnalytics.ConsentStatus.DENIED
                                        else -> null
                                    }
                                    else -> null
                                }
                                // setConsent is called even when no entry survives, in which case
                                // it receives an empty map.
                                if (consentStatus != null) {
                                    consentSettings[consentType] = consentStatus
                                } else {
                                    LogInstrumentation.w(
                                        "FirebaseConsentUtils",
                                        "Valor inv\u00e1lido para $key: $value (se esperaba granted/denied o true/false)"
                                    )
                                }
                            }
                        }
                        (handler.holder.delegate as GoogleFirebaseAnalytics?)?.setConsent(consentSettings)
                        LogInstrumentation.d("FirebaseAnalyticsHelper", "setConsent. Value [$consentSettings]")
                    }
                }
                // If "parameters" is missing, setDefaultEventParameters is called with null.
                4 -> {
                    val bundle = eventParams?.getBundle("parameters")
                    bundle?.run {
                        // The keys are copied to a list first so the bundle can be written while
                        // iterating. Each String value is replaced by its nullIfUndefined result,
                        // and values of other types are left as they are.
                        keySet().toList().forEach { key ->
                            val value = get(key)
                            if (value is String) {
                                putString(key, nullIfUndefined(value))
                            }
                        }
                    }
                    (handler.holder.delegate as GoogleFirebaseAnalytics?)?.setDefaultEventParameters(bundle)
                    LogInstrumentation.d("FirebaseAnalyticsHelper", "Event setDefaultEventParameters sent. $bundle")
                }

                5 -> {
                    // This runs even when eventParams is null; setUserId then receives
                    // nullIfUndefined(null).
                    val userId = nullIfUndefined(eventParams?.getString("userId"))
                    (handler.holder.delegate as GoogleFirebaseAnalytics?)?.setUserId(userId)
                    LogInstrumentation.d("FirebaseAnalyticsHelper", "setUserId. Value [$userId]")
                }

                else -> {
                    // This branch serves setUserProperty, whose kind 6 has no branch of its own. A
                    // property name is required; the value goes through nullIfUndefined.
                    if (eventParams != null) {
                        val propertyName = eventParams.getString("name")
                        if (propertyName != null) {
                            handler.holder.setUserProperty(
                                propertyName,
                                nullIfUndefined(eventParams.getString("value"))
                            )
                        }
                    }
                }
            }
            // The when can evaluate to null, for example when the logEvent branch finds no name.
            // Returning Unit keeps the let result non-null, so the elvis fallback never runs for a
            // known handler.
            Unit
        } ?: run {
           analyticsHelper.logEvent(name, eventParams)
        }
    }


    /**
     * All entries share analyticsHelper. sendEvent can read this property because it is
     * initialized during construction, before any call can arrive.
     */
    private val handlers = mapOf(
        "logEvent" to EventHandler(analyticsHelper, 0),
        "setUserProperty" to EventHandler(analyticsHelper, 6),
        "setDefaultEventParameters" to EventHandler(analyticsHelper, 4),
        "setUserId" to EventHandler(analyticsHelper, 5),
        "setAnalyticsCollectionEnabled" to EventHandler(analyticsHelper, 2),
        "resetAnalyticsData" to EventHandler(analyticsHelper, 1),
        "setConsent" to EventHandler(analyticsHelper, 3)
    )

}
