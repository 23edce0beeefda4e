package com.ixnerex.whitelabel.home.newHome.navigation

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import kotlin.text.Regex

class HomeTripModeNavResolver : NavigationResolver {

    private val navigator = AbstractApplication.instance.applicationServices.navigator

    companion object {
        private const val NAVIGATION_ID = "HOME_NAV_RESOLVER"
        private val REGEX = Regex("^(.*)/app/tripMode(.*)$")
    }

    override val navigationId = NAVIGATION_ID

    override fun canResolve(link: String?, context: Context?): Boolean {
        // A null link is never resolved.
        return link?.contains(REGEX) ?: false
    }

    override fun navigate(link: String?, context: Context) {
        // The link itself is ignored; every match opens trip mode the same way.
        navigator.navigateToTripMode(context)
    }

}
