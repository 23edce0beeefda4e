package analytics.events

import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/**
 * Turns a URI into the screen it is configured to open.
 */
interface UriIntentResolver {
    fun resolveIntent2(uri: Uri, restrictToNavigationTypes: Set<NavigationType>?): IntentResolution
}
