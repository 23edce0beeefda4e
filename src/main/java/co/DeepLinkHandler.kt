package co

import android.content.Context

/**
 * Handles a navigate action's link itself instead of letting the navigator build an intent.
 */
interface DeepLinkHandler {
    /** Identifies the handler, so registering another one with the same id replaces it. */
    val navigationId: String
        get() = javaClass.name

    fun navigate(context: Context, url: String?)

    fun canNavigate(context: Context, url: String?): Boolean
}
