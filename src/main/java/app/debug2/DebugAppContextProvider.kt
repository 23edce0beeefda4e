package app.debug2

import app.debug.debugAppContext

/**
 * Supplies the debug app context (0) or debug preferences built from its application (any other value).
 */
class DebugAppContextProvider(private val value: Int) : () -> Any {
    override fun invoke(): Any = when (value) {
        0 -> debugAppContext
        else -> DebugPreferences(debugAppContext.application)
    }

    companion object {
        /**
         * Shared instances for the two cases. Secondary builds a new DebugPreferences on every
         * call.
         */
        val primary = DebugAppContextProvider(0)
        val secondary = DebugAppContextProvider(1)
    }
}
