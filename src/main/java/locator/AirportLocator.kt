package locator

/**
 * The app's content store as its users see it (implemented by app.whitelabel.init.AppInitializer over
 * the content manager): localized texts by key, and named binary entries it persists.
 */
interface AirportLocator {
    fun getProperty(key: String): String

    fun storeBytes(name: String?, bytes: ByteArray?)
}
