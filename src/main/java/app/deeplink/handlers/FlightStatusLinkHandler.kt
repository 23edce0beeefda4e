package app.deeplink.handlers

import android.content.Context
import android.net.Uri
import application.AbstractApplication
import co.DeepLinkHandler

class FlightStatusLinkHandler : DeepLinkHandler {

    val navigator = AbstractApplication.instance.appSettings.navigationSettings

    override fun handle(context: Context, link: String?) {
        // A null link does nothing.
        link?.let {
            navigator.openDeepLink(context, Uri.parse(it))
        }
    }

    override fun canHandle(context: Context, uri: String?): Boolean {
        // A case-sensitive match for "/flightStatus" anywhere in the string. A null uri is
        // rejected.
        return uri?.let { flightStatusPattern.matches(uri) } ?: false
    }

    companion object {
        @JvmField
        val flightStatusPattern = Regex("^(.*)/(flightStatus)(.*)$")
    }
}
