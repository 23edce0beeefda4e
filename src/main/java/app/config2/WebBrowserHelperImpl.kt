/*
 * Implements the webkit WebBrowserHelper by delegating to WebBrowserUtils and returning its
 * Boolean result unchanged.
 */
package app.config2

import android.content.Context
import android.net.Uri
import com.ixnerex.webkit.config.WebBrowserHelper
import com.ixnerex.whitelabel.commons.webkit.WebBrowserUtils

object WebBrowserHelperImpl : WebBrowserHelper {
    override fun startWebBrowser(context: Context, uri: Uri): Boolean =
        WebBrowserUtils.startWebBrowser(context, uri)
}
