/*
 * Finds the EventType whose value matches an alias, ignoring case, and can report a failed lookup
 * to the exception tracker instead of failing.
 */
package analytics.events

import app.core2.BaseApplication

abstract class ActionResolver {

    companion object {
        @JvmStatic
        fun findByAlias(alias: String?, reportUnknown: Boolean): EventType? {

            var action: EventType? = null

            // Scans in declaration order and stops at the first match, so if two constants share a
            // value the earlier one wins.
            for (eventType in EventType.values()) {
                if (eventType.value.equals(alias, true)) {
                    action = eventType
                    break
                }
            }

            if (action == null) {
                if (reportUnknown) {
                    BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Unknown Action for alias: \"$alias\""))
                }
            }

            return action
        }
    }

}
