package app.util4

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.Navigator

/**
 * Intent helpers shared by the entry screens; the navigator decides where a URI leads.
 */
object UtilBase {

    @JvmStatic
    fun createHomeIntent(navigator: Navigator, context: Context): Intent =
        navigator.getHomeIntent(context)

    /** The screen the URI is configured to open, or null when the URI can't be turned into one. */
    @JvmStatic
    fun createViewIntent(context: Context, uri: Uri, navigator: Navigator): Intent? =
        try {
            navigator.getIntent(context, uri)
        } catch (e: IllegalArgumentException) {
            null
        }
}
