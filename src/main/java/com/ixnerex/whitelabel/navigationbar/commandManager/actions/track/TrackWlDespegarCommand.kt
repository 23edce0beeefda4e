/*
 * Forwards TRACK actions to a NavigationBarTrack by sending the action name and extras, or reports
 * an exception when the action is incomplete. With a null tracker, every call does nothing.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager.actions.track

import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrack
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.ixnerex.whitelabel.utils.actions.core.action.actions.TrackWlAction
import actions.core.ActionExecutor

class TrackWlDespegarCommand(
    private val navigationBarTrack: NavigationBarTrack?
): ActionExecutor{

    override fun execute(action: WlAction) {
        execute(action as TrackWlAction)
    }

    fun execute(action: TrackWlAction) {
        // Both action and category must be set, but category is only checked and is never sent.
        if (action.action == null || action.category == null) {
            navigationBarTrack?.trackException(
                Exception("TrackWlAction is not valid"),
                TrackWlDespegarCommand::class.simpleName
            )
        } else {
            val map = mutableMapOf<String, String>()
            // Copies the extras into a new mutable map, so null extras send an empty map.
            action.extras?.forEach { (k, v) -> map[k] = v }
            navigationBarTrack?.track(action = action.action ?: "", extra = map)
        }
    }
}
