/*
 * On failure, shares shareableUri unshortened with originalUri, then records the exception
 * together with the source url.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.net.Uri

internal class ShareFallbackAction(
    private val fragment: WebViewFragment,
    private val originalUri: Uri,
    private val shareableUri: Uri,
    private val url: String?
) : (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        fragment.shareUrl(originalUri, shareableUri)
        fragment.exceptionTracker.trackException(ex, message = "Share short link generation error for url $url")
    }
}
