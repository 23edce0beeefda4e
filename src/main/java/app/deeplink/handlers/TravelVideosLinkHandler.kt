/*
 * Recognises travel-video links that carry a "reels=" parameter, builds a view intent for them
 * with UtilBase and starts it directly.
 */
package app.deeplink.handlers

import app.core2.BaseApplication

import android.content.Context
import android.net.Uri
import app.util4.UtilBase

class TravelVideosLinkHandler : DeepLinkHandler {

    override fun handle(context: Context, link: String?) {
        val navigator = BaseApplication.instance.getSettings().intentHelper
        UtilBase.createViewIntent(context, Uri.parse(link), navigator)?.let { context.startActivity(it) }
    }

    override fun canHandle(context: Context, uri: String?): Boolean {
        // The "?" after "viaj" makes the final "e" optional, so "app/videos-de-viaj" also matches.
        // A link without "reels=" after that text never matches, and a null uri gives false.
        return uri?.let { videosPattern.matches(uri) } ?: false
    }

    companion object {
        @JvmField
        val videosPattern = Regex("^(.*)app/videos-de-viaje?(.*)reels=(.*)$")
    }
}
