package locator

import app.core2.BaseApplication
import kotlinx.coroutines.runBlocking
import storage.ContentManager

/**
 * Builds the content locator the bottom-sheet web data resolvers take: localized texts by key from
 * the app's string resources, named binary entries in the app's content store.
 */
object CoroutineRenderer {

    fun createAirportLocator(): AirportLocator = object : AirportLocator {
        override fun getProperty(key: String): String =
            BaseApplication.instance.settings.stringResources.resolve(key)

        override fun storeBytes(name: String?, bytes: ByteArray?) {
            if (name == null || bytes == null) return
            runBlocking { ContentManager.getInstance(BaseApplication.instance).storeBinary(name, bytes) }
        }
    }
}
