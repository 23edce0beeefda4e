/*
 * Executes NAVIGATE actions by passing the action's URL to the navigate callback.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager.actions.navigate

import actions.core.ActionExecutor
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.NavigateWlAction

class NavigateWlDespegarCommand (
    private val navigate : (String) -> Unit
) : ActionExecutor {
    /**
     * Callers must pass a NavigateWlAction, because any other WlAction makes the cast throw.
     */
    override fun execute(action: WlAction) {
        execute(action as NavigateWlAction)
    }

    fun execute(action: NavigateWlAction) {
        val url = action.url
        // A null URL is skipped silently.
        url?.let { navigate(url) }
    }
}
