package app.home.nav

import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/**
 * Builds the intent that opens a URI the remote URI handlers route to a screen of this factory
 * (home, web view, trip mode), with the navigation type, tab tag, title and web view id.
 */
interface UriHandler {
    fun createIntent(uri: Uri, navigationType: NavigationType, tag: String?, shortcutTitle: String?, webViewId: String?): Intent
}
