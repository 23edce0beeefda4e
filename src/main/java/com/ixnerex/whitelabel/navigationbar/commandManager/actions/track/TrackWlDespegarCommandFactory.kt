/*
 * Creates TrackWlDespegarCommand instances that share one tracker and registers them under the
 * TRACK action type. The tracker defaults to the NavigationBarTrackImpl object, and passing null
 * yields commands that track nothing.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager.actions.track

import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrack
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import actions.core.ActionExecutor
import actions.core.ActionFactory

class TrackWlDespegarCommandFactory(
    private val navigationBarTrack: NavigationBarTrack? = NavigationBarTrackImpl
) : ActionFactory {
    override fun create(): ActionExecutor {
        return TrackWlDespegarCommand(navigationBarTrack)
    }

    override fun getActionType(): String = "TRACK"
}
