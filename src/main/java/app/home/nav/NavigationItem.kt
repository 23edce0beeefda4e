package app.home.nav

import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/** A native screen reached from a URI: builds its intent, or null when it cannot. */
interface NavigationItem {
    fun buildIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent?
}
