/*
 * Exception tracker that only writes to the logger: handled exceptions and warnings with a
 * throwable go out at error level, plain warnings at warn level, and breadcrumbs are dropped.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.ExceptionTracker
import com.ixnerex.webkit.getLogger

internal object DummyExceptionTracker : ExceptionTracker {
    override fun logHandledException(exception: Exception) {
        getLogger().error("HandledException", (exception))
    }

    override fun logWarningException(message: String) {
        getLogger().warn("WarningException: $message")
    }

    override fun logWarningException(message: String, throwable: Throwable) {
        getLogger().error("WarningException: $message", (throwable))
    }

    /**
     * Both breadcrumb overloads discard their arguments, including null names and attributes.
     */
    override fun trackBreadcrumb(breadcrumbName: String) {
        //no op
    }

    override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?) {
        //no op
    }
}
