package app.config2

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * The app's Firebase Analytics instance as the web bridge ([FirebaseAnalyticsImpl]) uses it; a null
 * [delegate] logs only.
 */
class FirebaseAnalyticsHelper(val delegate: FirebaseAnalytics?) {

    fun logEvent(eventName: String, bundle: Bundle?) {
        delegate?.logEvent(eventName, bundle)
        LogInstrumentation.d("FirebaseAnalyticsHelper", "Event logEvent [$eventName] sent. $bundle")
    }

    fun setUserProperty(key: String, value: String?) {
        delegate?.setUserProperty(key, value)
        LogInstrumentation.d("FirebaseAnalyticsHelper", "User Property [$key] added. Value [$value]")
    }
}

/** Web pages send JavaScript's "undefined" as text; it stands for no value. */
internal fun nullIfUndefined(value: String?): String? = if (value == "undefined") null else value
