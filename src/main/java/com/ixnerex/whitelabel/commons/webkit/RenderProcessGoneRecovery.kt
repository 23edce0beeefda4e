/*
 * Recreates the fragment through recreateSelfSafely, reporting to its exception tracker, then
 * clears pendingRecoverAction.
 */
package com.ixnerex.whitelabel.commons.webkit

import com.ixnerex.whitelabel.commons.webkit.recovery.recreateSelfSafely

internal class RenderProcessGoneRecovery(private val fragment: WebViewFragment) : () -> Unit {
    override fun invoke() {
        fragment.recreateSelfSafely(fragment.exceptionTracker)
        fragment.pendingRecoverAction = null
    }
}
