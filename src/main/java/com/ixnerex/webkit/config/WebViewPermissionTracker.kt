/*
 * Logs a permission event by action, with optional referrer and string data.
 */
package com.ixnerex.webkit.config

interface WebViewPermissionTracker {
    fun logEvent(action: String, referrer: String?, data: Map<String, String>?)
}
