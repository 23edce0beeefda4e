/*
 * Implements ExceptionTracker by forwarding both calls to the tracker held in application
 * settings. That tracker is resolved once, on first use, through a lazy and then cast on every
 * call.
 */
package tracking.provider

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

/**
 * Lazy wrapper to delay ExceptionTracker resolution until first use.
 */
class LazyExceptionTracker : ExceptionTracker {

    /**
     * The provider returns Any?, so each call casts the value; a null or non-tracker value fails
     * at the cast.
     */
    private val trackerLazy = lazy(TrackerProviderLambda.Instance)

    override fun trackException(
        exception: Exception,
        caller: String?,
        message: String?,
        attributes: Map<String, Any?>?
    ) {
        (trackerLazy.value as ExceptionTracker).trackException(exception, caller, message, attributes)
    }

    override fun trackBreadcrumb(name: String, attributes: Map<String, Any?>?) {
        (trackerLazy.value as ExceptionTracker).trackBreadcrumb(name, attributes)
    }
}
