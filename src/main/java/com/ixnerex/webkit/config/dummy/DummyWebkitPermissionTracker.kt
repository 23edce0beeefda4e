/*
 * Permission tracker that logs the same fixed warning for each event.
 */
package com.ixnerex.webkit.config.dummy

import com.ixnerex.webkit.config.WebViewPermissionTracker
import com.ixnerex.webkit.getLogger

internal object DummyWebkitPermissionTracker : WebViewPermissionTracker {
    override fun logEvent(action: String, referrer: String?, data: Map<String, String>?) {
        // The action, referrer and data are not included in the message.
        getLogger().warn("call logEvent permission")
    }
}
