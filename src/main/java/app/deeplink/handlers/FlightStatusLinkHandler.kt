/*
 * Recognises links that contain "/flightStatus" and passes them to the navigator's
 * startWithDeepLink. The navigator is read from BaseApplication when the handler is created.
 */
package app.deeplink.handlers

import app.core2.BaseApplication

import android.content.Context
import android.net.Uri

class FlightStatusLinkHandler : DeepLinkHandler {

    val navigator = BaseApplication.instance.getSettings().intentHelper

    override fun handle(context: Context, link: String?) {
        // A null link is ignored.
        link?.let {
            navigator.startWithDeepLink(context, Uri.parse(it))
        }
    }

    override fun canHandle(context: Context, uri: String?): Boolean {
        // Matching is case-sensitive, so "/flightstatus" does not match.
        return uri?.let { flightStatusPattern.matches(uri) } ?: false
    }

    companion object {
        @JvmField
        val flightStatusPattern = Regex("^(.*)/(flightStatus)(.*)$")
    }
}
