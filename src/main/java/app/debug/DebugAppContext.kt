package app.debug

import android.app.Application
import android.content.Context

/**
 * The application as the debug screens see it (debug view models, sandbox settings, debug preferences).
 */
class DebugAppContext(val application: Application) {
    val context: Context
        get() = application
}

/**
 * Set once by the Application at start; reading it earlier throws, which the debug readers rely on to fail fast.
 */
lateinit var debugAppContext: DebugAppContext
