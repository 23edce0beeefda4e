/*
 * Opens product search boxes in a web view. A URI whose path is one of the listed product segments
 * may be redirected by remote-config rules, is logged as a breadcrumb and a SHOW interaction, and
 * is then handed to WebViewFragment through a navigation intent. The redirect list is read again
 * on every build, and the first rule whose regex matches the whole path wins.
 */
package app.deeplink2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.SearchBoxRedirectModel
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.google.gson.reflect.TypeToken
import app.support3.TypedRemoteConfig
import app.core.IntentCreator
import analytics.events.EventType
import app.fragment.FragmentInfo
import app.analytics2.LoggerDefaults
import java.util.regex.Pattern

class SearchBoxHandler(context: Context) : IntentCreator(context), DeepLinkHandler {

    /**
     * One segment plus an optional trailing slash: "/vuelos" and "/vuelos/" match, while
     * "/vuelos/bue" does not.
     */
    private val pathMatcher = Regex("^/(hoteles|hoteis|hotels|vuelos|passagens-aereas|flights|paquetes|pacotes|packages|alquileres-temporarios|alugueis-por-temporada|alquileres-vacacionales|rentas-vacacionales|actividades|atracoes-turisticas|autos|carros|cars|asistencia-al-viajero|seguro-viagem|seguro-de-viaje|traslados|transfer)/?$")
    private val remoteConfig = TypedRemoteConfig

    override fun canHandle(uri: Uri): Boolean {
        val path = uri.path
        return path != null && pathMatcher.matches(path)
    }

    override fun buildIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent? {
        val typeToken = object : TypeToken<List<SearchBoxRedirectModel>>() {}
        val type = typeToken.type

        @Suppress("UNCHECKED_CAST")
        val redirectUris = remoteConfig.getList("SEARCHBOX_REDIRECT_CONFIG", type, true) as List<SearchBoxRedirectModel>?
        val redirectUri = redirectUris?.firstOrNull {
            val path = uri.path ?: return@firstOrNull false
            val pattern = Pattern.compile(it.regex ?: "")
            val matches = pattern.matcher(path)
            return@firstOrNull matches.matches()
        }

        // Falls back to the incoming uri when no rule matched or the matched rule has no url. For
        // example, path "/hoteles" with a rule whose regex is "^/hoteles/?$" and whose url is set
        // loads that url instead.
        val redirectUriParsed = if (redirectUri != null) {
            val url = redirectUri.url
            if (url != null) (Uri.parse(url) ?: uri) else uri
        } else uri

        // The map keeps insertion order: url is the original link and redirect_url is the one
        // actually loaded, so both are equal when nothing redirected.
        val eventParams = linkedMapOf<String, String>(
            Pair("url", uri.toString())
        ).apply {
            this["redirect_url"] = redirectUriParsed.toString()
        }

        // The breadcrumb records whether the user is logged in at the moment the search box opens.
        LoggerDefaults.tracker.trackBreadcrumb("SEARCH_BOX",
            linkedMapOf<String, String>(Pair("type_trace", "TRACE"),
                Pair("message", "Open Search Box"), Pair("authentication",
                    if (LoggerDefaults.authState.isLoggedIn()) "LOGGED_IN" else "LOGGED_OUT")).toMap())
        LoggerDefaults.config.trackInteraction(EventType.SHOW,
            "search_box", eventParams.toMap())

        val fragmentArguments = Bundle()
        // The fragment receives the redirected URI, not the original one.
        fragmentArguments.putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", redirectUriParsed)
        fragmentArguments.putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE", navigationType.alias)
        if (navigationTitle != null && !navigationTitle.isBlank()) {
            fragmentArguments.putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", navigationTitle)
        }

        // Unlike the title, a web view id is added whenever it is non-null, even if it is blank.
        webViewId?.let {
            fragmentArguments.putString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID", it)
        }

        val fragmentName = WebViewFragment::class.java.name

        return super.createNavigationIntent(FragmentInfo(fragmentName, fragmentArguments), navigationType, tabId)
    }
}
