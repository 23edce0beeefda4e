package com.ixnerex.whitelabel.config.navigationbar

import android.app.Application
import app.analytics.AppInitializer
import app.analytics.AuthResolverImpl
import app.cookies.CookieDomains
import app.core2.LocaleSettings
import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

/**
 * The app's side of the navigation bar: site, request headers and tracking, handed to
 * NavigationBarAppContextProvider.init by the Application.
 */
class AppNavigationBarAppContext(
    private val siteConfig: LocaleSettings,
    override val application: Application,
    override val exceptionTracker: ExceptionTracker?,
    private val services: AppInitializer,
) : NavigationBarAppContext {

    /** The site's domains, loaded at start-up; a value set here replaces them. */
    override var domains: List<String>?
        get() = CookieDomains.domains
        set(value) {
            CookieDomains.domains = value.orEmpty()
        }

    override val upaId: String? get() = services.upaId

    /** The app's channel, as the app's other API clients send it. */
    override val xChannel: String? get() = CHANNEL

    override val channelId: String? get() = CHANNEL

    override fun track(action: String, category: String, extra: Map<String, String>) {
        AuthResolverImpl().track(action, category, extra)
    }

    /** The app keeps no list of running A/B tests, so no AB condition matches. */
    override val aBRunning: Map<String, String>? get() = null

    override val countryCode: String? get() = siteConfig.countryCode

    override val language: String? get() = siteConfig.languageCode

    /** No extra debug headers are set by the app. */
    override val headers: Map<String, String>? get() = null

    private companion object {
        const val CHANNEL = "android-app"
    }
}
