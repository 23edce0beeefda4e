/*
 * Accepts deep links containing "/app/tripMode" and opens trip mode through the intent helper from
 * the application settings.
 */
package com.ixnerex.whitelabel.home.newHome.navigation

import app.core2.BaseApplication
import android.content.Context
import co.DeepLinkHandler
import kotlin.text.Regex

class HomeTripModeNavResolver : DeepLinkHandler {

    /**
     * Read when the resolver is constructed, so the settings must be ready by then.
     */
    private val navigator = BaseApplication.instance.getSettings().intentHelper

    companion object {
        private const val NAVIGATION_ID = "HOME_NAV_RESOLVER"
        private val REGEX = Regex("^(.*)/app/tripMode(.*)$")
    }

    override val navigationId: String = NAVIGATION_ID

    override fun canNavigate(context: Context, link: String?): Boolean {
        return link?.contains(REGEX) ?: false
    }

    override fun navigate(context: Context, link: String?) {
        // The link itself is not used, so every accepted link opens the same screen.
        navigator.navigateToTripMode(context)
    }

}
