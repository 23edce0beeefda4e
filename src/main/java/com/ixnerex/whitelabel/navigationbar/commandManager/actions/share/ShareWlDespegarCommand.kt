/*
 * Handles SHARE actions by invoking the share callback.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager.actions.share

import actions.core.ActionExecutor
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.ShareWlAction

class ShareWlDespegarCommand(
    private val share: () -> Unit
) : ActionExecutor {
    override fun execute(action: WlAction) {
        execute(action as ShareWlAction)
    }

    /**
     * Nothing in the action is read here, so every ShareWlAction triggers the same share call.
     */
    fun execute(action: ShareWlAction) {
        share()
    }
}
