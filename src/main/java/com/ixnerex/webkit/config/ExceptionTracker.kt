/*
 * Reports handled exceptions, warning messages with an optional cause, and named breadcrumbs that
 * may carry attributes.
 */
package com.ixnerex.webkit.config

interface ExceptionTracker {
    fun logHandledException(exception: Exception)

    fun logWarningException(message: String)

    fun logWarningException(message: String, throwable: Throwable)

    fun trackBreadcrumb(breadcrumbName: String)

    fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?)
}
