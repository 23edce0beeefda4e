/*
 * Logs an exception and its attributes, then passes it to the exception tracker, which a lazy
 * factory resolves from application settings on first use.
 */
package tracking.support

import app.tracking.TrackerLogger
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

object ReelsExceptionReporter {

    private val analyticsLazy = lazy(TrackerFactoryLambda.analyticsFactory)
    private val exceptionTrackerLazy = lazy(TrackerFactoryLambda.configFactory)
    private val breadcrumbs: MutableMap<String, Any> = LinkedHashMap()

    fun reportException(exception: Exception, attributes: MutableMap<String, Any>? = null) {
        // The logged caller is always null, matching the null caller passed to the tracker below.
        TrackerLogger.log("trackException = ${exception.message}, caller = null, attributes = $attributes")
        val enrichedAttributes = LinkedHashMap<String, Any>()
        enrichedAttributes.putAll(breadcrumbs)
        (exceptionTrackerLazy.value as ExceptionTracker).trackException(exception, null, attributes = attributes)
    }
}
