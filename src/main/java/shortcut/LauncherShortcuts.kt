package shortcut

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build
import shortcuts.ShortcutFactory

/** The app's dynamic launcher shortcuts as the system's ShortcutManager holds them (API 25 and up). */
class LauncherShortcuts(context: Context) {

    /** The system shortcut service; null below API 25. */
    val shortcutManager: ShortcutManager? =
        if (Build.VERSION.SDK_INT >= 25) context.getSystemService(ShortcutManager::class.java) else null

    /** The dynamic shortcuts the app has published; empty below API 25. */
    fun loadShortcuts(): List<ShortcutInfo> = shortcutManager?.dynamicShortcuts.orEmpty()

    /** Publishes [shortcuts] in place of every dynamic shortcut already published. */
    fun publish(shortcuts: List<ShortcutInfo>) {
        shortcutManager?.let { ShortcutFactory.publishDynamicShortcuts(it, ArrayList(shortcuts)) }
    }
}
