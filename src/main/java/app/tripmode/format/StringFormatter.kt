package app.tripmode.format

import common.CoroutineRenderer
import app.util4.UtilBase

/**
 * A two-argument function: formats resource key with exactly one argument.
 */
object StringFormatter: (String, String) -> String {
    override fun invoke(key: String, arg: String): String {
        return UtilBase.getFormattedString(CoroutineRenderer.getAppResources(), key, arrayOf<Any>(arg))
    }
}
