/*
 * Recognises links that contain "/app/boardingpass" after any prefix, builds a view intent for
 * them with UtilBase and starts that intent directly.
 */
package app.deeplink.handlers

import app.core2.BaseApplication

import android.content.Context
import android.net.Uri
import app.util4.UtilBase

class BoardingPassLinkHandler : DeepLinkHandler {

    /**
     * Read when the handler is constructed, so BaseApplication.instance must already be set by
     * then.
     */
    val navigator = BaseApplication.instance.getSettings().intentHelper

    override fun handle(context: Context, link: String?) {
        val nativeUri = Uri.parse(link)
        // If no view intent can be built, nothing is started.
        UtilBase.createViewIntent(context, nativeUri, navigator)?.let { context.startActivity(it) }
    }

    override fun canHandle(context: Context, uri: String?): Boolean {
        // A null uri gives false. Because the prefix group may be empty, a string of just
        // "/app/boardingpass" also matches.
        return uri?.let { boardingPassPattern.matches(uri) } ?: false
    }

    companion object {
        @JvmField
        val boardingPassPattern = Regex("^(.*)/app/boardingpass(.*)$")
    }
}
