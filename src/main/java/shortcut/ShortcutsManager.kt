/*
 * Pairs the launcher shortcut helper with the source shortcuts are loaded from, which defaults to
 * the same object, and gives them a coroutine scope bound to the main dispatcher.
 */
package shortcut

import android.annotation.SuppressLint
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ShortcutsManager(
    val helper: LauncherShortcuts,
    val repository: LauncherShortcuts = helper
) {
    val scope = CoroutineScope(Dispatchers.Main)

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: ShortcutsManager? = null

        /** The process-wide manager, created on first use over the application context. */
        @Synchronized
        fun getInstance(context: Context): ShortcutsManager =
            instance ?: ShortcutsManager(LauncherShortcuts(context.applicationContext)).also { instance = it }
    }
}
