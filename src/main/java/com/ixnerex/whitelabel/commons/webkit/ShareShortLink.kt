/*
 * Asks ShortLinkManager for a short link to shareableUri; a returned string is shared via
 * ShareUrlAction, an exception via ShareFallbackAction.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.net.Uri

import deeplink.ShortLinkManager
import deeplink.SocialMetadata

internal suspend fun WebViewFragment.shareShortLink(
    shareableUri: Uri,
    socialMetadata: SocialMetadata,
    originalUri: Uri,
    url: String?
) = ShortLinkManager
    .generateShortLink(
        shareableUri,
        socialMetadata,
        true,
        ShareUrlAction(this, originalUri),
        ShareFallbackAction(this, originalUri, shareableUri, url)
    )
