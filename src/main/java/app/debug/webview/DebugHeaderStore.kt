package app.debug.webview

import android.content.Context
import android.content.SharedPreferences
import app.core2.BaseApplication
import org.json.JSONArray

/**
 * The debug screen's sandbox settings (written by SandboxViewModel): the "sandboxHeaderEnabled"
 * switch, the "overrideHeader" value and the "multipleHeader" JSON array of {key, value} headers.
 * [debugHeaders] are the headers the debug interceptors add to requests.
 */
class DebugHeaderStore(context: Context = BaseApplication.instance) {

    class Preferences(val sharedPreferences: SharedPreferences) {
        /** A fresh editor on each access; callers apply() each change. */
        val editor: SharedPreferences.Editor
            get() = sharedPreferences.edit()
    }

    val preferences = Preferences(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE))

    fun isSandboxEnabled(): Boolean = preferences.sharedPreferences.getBoolean("sandboxHeaderEnabled", false)

    /**
     * The sandbox header (its value is the override when one is set, else "true") while the sandbox
     * switch is on, then every stored header with a non-blank key and value. Unparseable JSON adds none.
     */
    val debugHeaders: Map<String, String>
        get() {
            val prefs = preferences.sharedPreferences
            val headers = LinkedHashMap<String, String>()
            if (isSandboxEnabled()) {
                val override = prefs.getString("overrideHeader", null)
                headers[SANDBOX_HEADER] = if (override.isNullOrBlank()) "true" else override.trim()
            }
            val stored = prefs.getString("multipleHeader", null)
            if (!stored.isNullOrBlank()) {
                try {
                    val array = JSONArray(stored)
                    for (i in 0 until array.length()) {
                        val item = array.getJSONObject(i)
                        val key = item.optString("key", "")
                        val value = item.optString("value", "")
                        if (key.isNotBlank() && value.isNotBlank()) {
                            headers[key.trim()] = value.trim()
                        }
                    }
                } catch (e: Exception) {
                }
            }
            return headers
        }

    companion object {
        const val PREFERENCES_NAME = "whitelabel-communications"
        const val SANDBOX_HEADER = "XDESP-SANDBOX"
    }
}
