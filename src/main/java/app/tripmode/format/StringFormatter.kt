package app.tripmode.format

import app.core2.BaseApplication

/**
 * A two-argument function: formats resource key with exactly one argument, through the app's
 * localized string resources.
 */
object StringFormatter: (String, String) -> String {
    override fun invoke(key: String, arg: String): String {
        return BaseApplication.instance.getSettings().stringResources.resolve(key, arg)
    }
}
