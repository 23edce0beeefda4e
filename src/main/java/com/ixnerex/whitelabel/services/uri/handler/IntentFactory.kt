package com.ixnerex.whitelabel.services.uri.handler

import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/**
 * Builds the intent that opens a URI natively, with the navigation type, target tab, title and
 * web view id the link asked for.
 */
interface IntentFactory {

    fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent
}
