/*
 * Adapts the auth module's BreadcrumbTracker calls to the app's exception tracker by forwarding
 * each call. Both logHandledException and trackException end in trackException on that tracker.
 */
package app.analytics

import com.ixnerex.whitelabel.auth.api.config.BreadcrumbTracker
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

class ExceptionBreadcrumbTracker(exceptionTracker: NewRelicExceptionTracker) : BreadcrumbTracker {
    val tracker: ExceptionTracker = exceptionTracker

    override fun logHandledException(e: Exception) {
        tracker.trackException(e)
    }

    override fun trackBreadcrumb(name: String?, parameters: Map<String, Any?>?) {
        // A null breadcrumb name is sent as an empty string.
        tracker.trackBreadcrumb(name.orEmpty(), parameters)
    }

    override fun trackException(exception: Exception, name: String?, category: String?, parameters: Map<String, Any?>?) {
        tracker.trackException(exception, name, category, parameters)
    }
}
