/*
 * Builds navigation intents for a URI. Each intent wraps a FragmentInfo, which is a fragment class
 * name plus a Bundle holding the URI, the navigation type alias and, where set, a title or web
 * view id. createNavigationIntent from IntentCreator then turns it into an Intent. createIntent
 * picks the target by mode: in mode 1 a host whose domain is in the site's locales gets the native
 * Compose home and any other host gets a web view, while every other mode opens TripModeFragment.
 */
package app.home.nav

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import app.core.IntentCreator
import analytics.events.EventType
import app.fragment.FragmentInfo
import home2.ComposeHomeFragment
import app.analytics2.BreadcrumbLogger
import app.analytics2.LoggingSetup
import app.flow2.TripModeFragment

class HomeIntentFactory(context: Context, val mode: Int) : IntentCreator(context), UriHandler {

    override fun createIntent(uri: Uri, navigationType: NavigationType, tag: String?, shortcutTitle: String?, webViewId: String?): Intent {
        // Any mode other than 1 opens TripModeFragment and passes on the caller's navigation type
        // and shortcut title.
        return when (mode) {
            // Home: native home for the site's country domains, web view for the rest
            1 -> {
                val domain = uri.host
                val flowDomains = BaseApplication.instance.getSettings().siteConfig.supportedLocales
                    .map { it.substringAfter(".") }
                // Both sides drop everything up to the first dot before comparing. For example, a
                // locale entry "x.site.ar" and a host "m.site.ar" both become "site.ar" and match.
                // A string with no dot is compared whole, and a null host never matches.
                val isDomainInFlowList = flowDomains.contains(domain?.substringAfter("."))

                if (!isDomainInFlowList) {
                    // This branch ignores the caller's navigation type and tag: it always opens
                    // modally with a null tag.
                    buildFragmentIntent(uri, WebViewFragment::class.java, navigationType = NavigationType.MODAL)
                } else {
                    // appendQueryParameter adds to the query rather than replacing, so a URI that
                    // already has a "test" parameter ends up with two.
                    val newUri = uri.buildUpon()
                        .appendQueryParameter("test", "newNav")
                        .build()

                    // Two show events are sent with the rewritten URL: "shifu_benefits" through
                    // LoggingSetup.config and "shifu" through BreadcrumbLogger.config.
                    LoggingSetup.config.apply {
                        trackInteraction(
                            EventType.SHOW, "shifu_benefits", linkedMapOf("url" to newUri.toString()).toMap()
                        )
                    }

                    BreadcrumbLogger.leaveBreadcrumb("HomeIntentFactory:: Open Home Native")
                    BreadcrumbLogger.config.trackInteraction(
                        EventType.SHOW, "shifu", linkedMapOf("url" to newUri.toString()).toMap()
                    )

                    buildFragmentIntent(newUri, ComposeHomeFragment::class.java, tag, navigationType)
                }
            }
            else -> createNavigationIntent(
                createFragmentInfo(
                    uri,
                    TripModeFragment::class.java,
                    navigationType,
                    shortcutTitle
                ), navigationType, tag
            )
        }
    }

    fun createWebViewIntent(
        uri: Uri,
        navigationType: NavigationType,
        webViewId: String?,
        tag: String?,
        shortcutTitle: String?
    ): Intent {
        // The title and the web view id are added only when they are not null or blank, so the
        // fragment can tell an absent value from a set one.
        val fragmentInfo = FragmentInfo(
            WebViewFragment::class.java.name,
            Bundle().apply {
                putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", uri)
                putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE", navigationType.alias)
                if (!shortcutTitle.isNullOrBlank()) {
                    putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", shortcutTitle)
                }
                if (!webViewId.isNullOrBlank()) {
                    putString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID", webViewId)
                }
            })
        return createNavigationIntent(fragmentInfo, navigationType, tag)
    }

    fun buildFragmentIntent(
        uri: Uri,
        fragment: Class<*>,
        tag: String? = null,
        navigationType: NavigationType
    ): Intent {
        // Unlike createWebViewIntent, this always stores the fixed web view id
        // "homeWebviewNativeShifu" and never stores a title. Both the web view branch and the
        // native home branch of createIntent use it.
        val fInfo = FragmentInfo(
            fragment.name,
            Bundle().apply {
                putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", uri)
                putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE", navigationType.alias)
                putString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID", "homeWebviewNativeShifu")
            })
        return createNavigationIntent(fInfo, navigationType, tag)
    }

    private fun createFragmentInfo(
        uri: Uri,
        fragment: Class<*>,
        navigationType: NavigationType,
        shortcutTitle: String? = null
    ): FragmentInfo {
        // Holds the same keys as createWebViewIntent except the web view id. It returns only the
        // FragmentInfo, and createIntent builds the intent from it.
        val fragmentInfo = FragmentInfo(
            fragment.name,
            Bundle().apply {
                putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", uri)
                putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE", navigationType.alias)
                if (!shortcutTitle.isNullOrBlank()) {
                    putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", shortcutTitle)
                }
            })
        return fragmentInfo
    }
}
