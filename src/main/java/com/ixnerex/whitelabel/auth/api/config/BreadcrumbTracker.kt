/*
 * Receives breadcrumbs and exceptions; trackException may be called with only the exception, since
 * its other arguments default to null.
 */
package com.ixnerex.whitelabel.auth.api.config

interface BreadcrumbTracker {
    fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any?>?)

    fun trackException(exception: Exception, caller: String? = null, message: String? = null, attributes: Map<String, Any?>? = null)

    fun logHandledException(e: Exception)
}
