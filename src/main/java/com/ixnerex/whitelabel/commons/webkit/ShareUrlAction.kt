package com.ixnerex.whitelabel.commons.webkit

import android.net.Uri

internal class ShareUrlAction(
    private val fragment: WebViewFragment,
    private val originalUri: Uri
) : (Uri) -> Unit {
    /**
     * Success callback that shares the generated short link with the original URI.
     */
    override fun invoke(shortLink: Uri) = fragment.shareUrl(originalUri, shortLink)
}
