/*
 * Pairs an action provider and a locale with the IO dispatcher for blocking work.
 */
package app.config

import kotlinx.coroutines.Dispatchers
import minime.ActionProvider

internal class RequestConfig(
    val settings: ActionProvider,
    private val locale: String
) {
    val ioContext = Dispatchers.IO
}
