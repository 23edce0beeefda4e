/*
 * Combines two exception trackers behind the ExceptionTracker interface. Exceptions always go to
 * the NR tracker. Breadcrumbs go to either the BE tracker or the NR tracker, depending on the flag
 * fixed at construction.
 */
package app.tracking3

import app.analytics.NewRelicExceptionTracker
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.ixnerex.whitelabel.tracker.service.impl.ExceptionTrackerImpl

class CompositeExceptionTracker(
    nrExceptionTracker: NewRelicExceptionTracker,
    beExceptionTracker: ExceptionTrackerImpl,
    private val useBeTracker: Boolean
) : ExceptionTracker {
    /**
     * Both trackers are held only as ExceptionTracker, so only the interface methods are used.
     */
    private val nrTracker: ExceptionTracker = nrExceptionTracker
    private val beTracker: ExceptionTracker = beExceptionTracker

    override fun trackException(
        exception: Exception,
        type: String?,
        message: String?,
        data: Map<String, Any?>?
    ) {
        nrTracker.trackException(exception, type, message, data)
    }

    override fun trackBreadcrumb(breadcrumb: String, data: Map<String, Any?>?) {
        try {
            if (useBeTracker) {
                beTracker.trackBreadcrumb(breadcrumb, data)
            } else {
                nrTracker.trackBreadcrumb(breadcrumb, data)
            }
        } catch (e: Exception) {
            // A failure in either breadcrumb call ends up here and is reported as an exception to
            // the NR tracker, so callers never see it thrown.
            val tag = CompositeExceptionTracker::class.java.simpleName
            nrTracker.trackException(e, tag, "Error tracking breadcrumb in BE tracker")
        }
    }
}
