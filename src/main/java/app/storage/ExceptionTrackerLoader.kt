/*
 * Reads the exception tracker from the application settings. Both shared instances read the same
 * value and differ only in how a failure is logged: the first passes the caught exception to the
 * log, the second logs only its message. In either case a failure makes the loader return null
 * instead of throwing.
 */
package app.storage

import app.core2.BaseApplication

import app.analytics.NewRelicExceptionTracker
import com.newrelic.agent.android.instrumentation.LogInstrumentation

class ExceptionTrackerLoader(private val type: Int) : () -> NewRelicExceptionTracker? {
    override fun invoke(): NewRelicExceptionTracker? {
        return try {
            when (type) {
                0 -> BaseApplication.instance.getSettings().exceptionTracker
                else -> BaseApplication.instance.getSettings().exceptionTracker
            }
        } catch (e: Exception) {
            // Any exception thrown while reading settings ends up here, so callers only ever see a
            // tracker or null.
            when (type) {
                0 -> {
                    LogInstrumentation.e("InstallReferrerLinkHandlerLoader", "Error inicializando exceptionTracker: ${e.message}", e)
                    null
                }
                else -> {
                    LogInstrumentation.e("ReferrerLinkHandler", "exceptionTracker: ${e.message}")
                    null
                }
            }
        }
    }

    companion object {
        val ERROR_TRACKER = ExceptionTrackerLoader(0)
        val FALLBACK_TRACKER = ExceptionTrackerLoader(1)
    }
}
