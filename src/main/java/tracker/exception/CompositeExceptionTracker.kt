/*
 * Sends every exception to the first tracker and chooses a tracker for each breadcrumb from a
 * remote config flag.
 */
package tracker.exception

import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

class CompositeExceptionTracker(
    private val nrExceptionTracker: ExceptionTracker,
    private val fallbackTracker: ExceptionTracker,
    private val forwardBreadcrumbs: Boolean
) : ExceptionTracker {
    /**
     * Exceptions never go to fallbackTracker.
     */
    override fun trackException(exception: Exception, caller: String?, message: String?, attributes: Map<String, Any?>?) {
        nrExceptionTracker.trackException(exception, caller, message, attributes)
    }

    override fun trackBreadcrumb(message: String, data: Map<String, Any?>?) {
        // With no feature map, breadcrumbs go to fallbackTracker. A missing CONTENT_MANAGER entry
        // counts as true, and any value whose text is not "true" (any case) counts as false.
        val featureFlag = (TypedRemoteConfig.getObject(Map::class.java, "AND_BE_EXCEPTION_TRACKER_FEATURES", false) as Map<*, *>?)?.let { featureFlags ->
            featureFlags["CONTENT_MANAGER"]?.toString()?.toBoolean()
                ?: true
        } ?: return fallbackTracker.trackBreadcrumb(message, data)

        // Blank messages, a false flag, or disabled forwarding keep breadcrumbs on
        // nrExceptionTracker.
        if (message.isBlank() || !featureFlag || !forwardBreadcrumbs) {
            nrExceptionTracker.trackBreadcrumb(message, data)
        } else {
            // Only a non-blank message, with the flag true and forwarding on, reaches this branch.
            fallbackTracker.trackBreadcrumb(message, data)
        }
    }
}
