package app.reels

import android.view.View
import reels.action.ShareReel
import reels.action.UpdateReel

// action: 0 toggles the sound, 1 toggles the like, anything else shares the reel
class ReelClickListener(
    val holder: ReelPlayerViewHolder,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val state = holder.playerState
                if (state != null) {
                    val player = state.controller.exoPlayer
                    val muteState = state.muteState
                    // The flag is the mute flag. When true, volume goes to full and the flag
                    // clears; when false, volume drops to 0 and the flag sets.
                    if (muteState.initialized) {
                        player?.volume = 1f
                        muteState.initialized = false
                    } else {
                        player?.volume = 0f
                        muteState.initialized = true
                    }
                }
                // The icon is refreshed even when there is no player state.
                holder.updateMuteIcon()
            }
            1 -> {
                // The like flips locally before UpdateReel is sent, so the icon changes at once.
                holder.reel.liked = !holder.reel.liked
                holder.updateLikeIcon()
                holder.sendIntent(UpdateReel(holder.reel))
            }
            else -> holder.sendIntent(ShareReel(holder.reel))
        }
    }
}
