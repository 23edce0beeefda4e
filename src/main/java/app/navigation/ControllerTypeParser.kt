/*
 * Looks up the ControllerType whose alias equals the given string exactly; an unknown alias is
 * reported to the exception tracker and returns null rather than throwing.
 */
package app.navigation

import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.ControllerType

object ControllerTypeParser {

    fun fromAlias(alias: String): ControllerType? {
        val controllerType = ControllerType.values().find {
            it.alias.equals(alias)
        }

        if (controllerType == null) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("Unknown ControllerType for UriHandler controllerType: \"$alias\""))
        }

        return controllerType
    }
}
