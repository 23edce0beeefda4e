/*
 * Writes A/B testing messages to the debug log and, when a remote config switch is on, also sends
 * them as breadcrumbs to the app's exception tracker.
 */
package app.abtest

import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.newrelic.agent.android.instrumentation.LogInstrumentation

object AbTestLogger {

    /**
     * The tracker is fetched on the first breadcrumb, not when the object is created.
     */
    val logger: Lazy<Any> = lazy(AbTestConfigProvider)
    /**
     * Read once, when the object is first used; a null string read falls back to readProperty, and
     * only a value equal to "true" ignoring case (e.g. "TRUE") enables breadcrumbs.
     */
    val logsEnabled: Boolean = (TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_AB_TESTING_LOGS_ENABLED")
        ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_AB_TESTING_LOGS_ENABLED", false))
        ?.equals("true", true) ?: false

    @JvmStatic
    fun log(message: String) {
        LogInstrumentation.d("AbTest", message)
        if (logsEnabled) {
            (logger.value as ExceptionTracker).trackBreadcrumb("AbTest", mapOf("message" to message))
        }
    }
}
