/*
 * Syncs the launcher's dynamic shortcuts with those loaded from the manager's repository. Kind 0
 * publishes the loaded shortcuts unless existing dynamic shortcuts lack the packages seeOffers
 * entry. Any other kind removes all dynamic shortcuts first and then publishes. Below API 25 both
 * paths only log a warning.
 */
package shortcut

import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import com.newrelic.agent.android.instrumentation.LogInstrumentation

class ShortcutSyncJob(
    val kind: Int,
    val manager: ShortcutsManager
) {

    suspend fun run() {
        val helper = manager.helper
        val sdkInt = Build.VERSION.SDK_INT

        if (kind == 0) {
            // CreateDynamicShortcuts
            if (sdkInt < 25) {
                LogInstrumentation.w("ShortcutsManager", "Dynamic shortcuts are not supported or configured")
                return
            }
            if (sdkInt >= 25) {
                // A missing shortcut manager is treated as having no shortcuts.
                val shortcuts = helper.shortcutManager?.dynamicShortcuts ?: emptyList()
                // An empty list goes straight to publishing; a non-empty one must hold a shortcut
                // whose intent data has productSelected=packages and shortcut_id=seeOffers, or the
                // job stops without publishing.
                if (shortcuts.isNotEmpty()) {
                    val seeOffers = shortcuts.find { shortcut ->
                        shortcut?.intent?.data?.let { data ->
                            val uri = Uri.parse(data.toString())
                            uri.getQueryParameter("productSelected") == "packages" && 
                            uri.getQueryParameter("shortcut_id") == "seeOffers"
                        } ?: false
                    }
                    if (seeOffers == null) {
                        LogInstrumentation.w("ShortcutsManager", "Dynamic shortcuts are not supported or configured")
                        return
                    }
                }
                val loadedShortcuts = manager.repository.loadShortcuts()
                helper.publish(loadedShortcuts)
            }
        } else {
            // RemoveDynamicShortcuts
            if (sdkInt >= 25) {
                // With no shortcut manager only a warning is logged, and loading and publishing
                // still follow.
                helper.shortcutManager?.let { shortcutManager ->
                    shortcutManager.removeAllDynamicShortcuts()
                    LogInstrumentation.d("ShortcutService", "Removed all dynamic shortcuts.")
                } ?: LogInstrumentation.w("ShortcutService", "Dynamic shortcuts not supported on API $sdkInt. Cannot remove all shortcuts.")
                
                val loadedShortcuts = manager.repository.loadShortcuts()
                helper.publish(loadedShortcuts)
            } else {
                LogInstrumentation.w("ShortcutsManager", "Dynamic shortcuts are not supported")
            }
        }
    }
}
