package com.ixnerex.whitelabel.tracker.service

/**
 * LogTracker.
 *
 * It is used to collect exceptions and Stack Traces of the analyzed user session.
 */
public interface ExceptionTracker {

    /**
     * It is used to collect exceptions and Stack Traces of the analyzed user session.
     *
     * @param exception: Exception to be tracked.
     * @param caller: FileName of the Exception.
     * @param message: Optional message to complement the Exception.
     * @param attributes: Key/Value to complement the Exception.
     */
    public fun trackException(
        exception: Exception,
        caller: String? = null,
        message: String? = null,
        attributes: Map<String, Any?>? = null,
    )

    /**
     * It is used to collect breadcrumbs of the analyzed user session.
     *
     * @param name: Breadcrumb Message to be tracked.
     * @param attributes: Key/Value to complement the Breadcrumb.
     */
    public fun trackBreadcrumb(name: String, attributes: Map<String, Any?>? = null)

    // Tracks the breadcrumb without attributes.
    public fun trackBreadcrumb(breadcrumb: String) {
        // The named argument picks the two-parameter overload. A positional call would resolve to
        // this method and recurse forever.
        trackBreadcrumb(name = breadcrumb)
    }
}
