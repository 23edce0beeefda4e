/*
 * Receives a short link string, parses it into a Uri and shares it with originalUri.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.net.Uri

internal class ShareUrlAction(
    private val fragment: WebViewFragment,
    private val originalUri: Uri
) : (String) -> Unit {
    override fun invoke(shortLink: String) = fragment.shareUrl(originalUri, Uri.parse(shortLink))
}
