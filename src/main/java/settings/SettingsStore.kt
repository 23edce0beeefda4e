package settings

import java.util.UUID

/**
 * Session-wide values shared by analytics and background work. The page view id names one app
 * session: it is made on first use and dropped (cachedSettings = null) when the app goes to the
 * background, so the next session gets a new one.
 */
class SettingsStore private constructor() {

    @Volatile
    var cachedSettings: String? = null

    fun getPageviewId(): String =
        cachedSettings ?: synchronized(this) {
            cachedSettings ?: UUID.randomUUID().toString().also { cachedSettings = it }
        }

    companion object {
        private val instance = SettingsStore()

        @JvmStatic
        fun getInstance(): SettingsStore = instance
    }
}
