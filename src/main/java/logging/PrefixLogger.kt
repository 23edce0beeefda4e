package logging

import android.util.Log

/**
 * Debug log lines of the web views: the prefix followed by the value, under the given tag.
 */
object PrefixLogger {
    @JvmStatic
    fun logWithPrefix(prefix: String, value: Any?, tag: String) {
        Log.d(tag, prefix + value)
    }
}
