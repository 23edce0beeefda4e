/*
 * Registers two handlers with an ActionRegistry: a TaldeZoHolder and a PermissionChecks built
 * around the same permission launcher.
 */
package app.permissions2

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import app.coroutines.SwitchingComposeLambda
import app.taldezo.campaigns.TaldeZoHolder
import app.permissions.PermissionChecks
import app.permissions.PermissionLauncherHolder
import actions.ActionRegistry

class PermissionsSetup(
    context: Context,
    permissionLauncher: ActivityResultLauncher<String>,
    switchingComposeLambda: @JvmSuppressWildcards SwitchingComposeLambda
) : ActionRegistry(context) {

    val taldeZo = TaldeZoHolder(context, switchingComposeLambda)

    /**
     * Both holders wrap the same launcher and differ only in the second argument, 1 and 0.
     */
    val permissionChecks = PermissionChecks(
        listOf(
            PermissionLauncherHolder(permissionLauncher, 1),
            PermissionLauncherHolder(permissionLauncher, 0)
        ),
        0
    )

    /**
     * Returns the inherited handlerSet itself after adding to it, and under the Set contract
     * repeated calls don't add the same instances twice.
     */
    override fun getHandlers(): MutableSet<Any> {
        val handlers = handlerSet
        handlers.add(taldeZo)
        handlers.add(permissionChecks)
        return handlers
    }
}
