/*
 * Looks up the Requirement whose alias equals the given string exactly; an unknown alias is
 * reported to the exception tracker and returns null instead of throwing.
 */
package app.navigation

import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.Requirement

object RequirementParser {

    fun fromAlias(alias: String): Requirement? {
        val requirement = Requirement.values().find {
            it.alias.equals(alias)
        }

        if (requirement == null) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("Unknown Requirement for UriHandler requirement: $alias"))
        }

        return requirement
    }
}
