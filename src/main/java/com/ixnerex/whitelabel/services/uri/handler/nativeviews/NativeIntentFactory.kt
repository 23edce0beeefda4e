package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/**
 * Opens one native screen for the URIs whose path matches [viewRegex]. NativeIntentAbstractFactory
 * asks each factory in turn and lets the first that can resolve the URI build the intent.
 */
interface NativeIntentFactory {

    val viewRegex: Regex

    fun canResolve(uri: Uri): Boolean

    /** The intent for the screen, or null when none can be built. */
    fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent?
}
