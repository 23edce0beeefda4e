/*
 * Looks up the NavigationType whose alias equals the given string exactly; an unknown alias is
 * reported to the exception tracker and returns null rather than throwing.
 */
package app.navigation

import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

object NavigationTypeParser {
    fun fromAlias(alias: String): NavigationType? {
        val navigationType = NavigationType.values().find {
            it.alias.equals(alias)
        }

        if (navigationType == null) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("Unknown NavigationType for UriHandler navigationType: \"$alias\""))
        }

        return navigationType
    }
}
