package app.session2

import config.ConfigProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import preferences.PreferencesHolder

class RepositoryContext(val scope: ConfigProvider, val store: PreferencesHolder) {
    val dispatcher: CoroutineContext = Dispatchers.IO

    companion object {
        /**
         * Process-wide slot that stays null until something assigns it.
         */
        var instance: RepositoryContext? = null
    }
}
