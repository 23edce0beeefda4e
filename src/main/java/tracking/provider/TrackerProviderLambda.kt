/*
 * A function object that reads the exception tracker from application settings on every
 * invocation; the shared Instance is what LazyExceptionTracker's lazy uses.
 */
package tracking.provider

import app.core2.BaseApplication

// Supplies the application's exception tracker.
class TrackerProviderLambda : () -> Any? {
    override fun invoke(): Any? {
        val uiConfig = BaseApplication.instance.settings.exceptionTracker
        return uiConfig
    }

    companion object {
        @JvmField
        val Instance = TrackerProviderLambda()
    }
}
