package app.reels

import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlayerWrapper
import reels.action.ShareReel
import reels.action.UpdateReel
import app.selbetec.factory.SessionManager

// action: 0 toggles the sound, 1 toggles the like, anything else shares the reel
class ReelClickListener(
    val holder: ReelsViewHolder,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val state = holder.playerState
                if (state != null) {
                    val wrapper = state.b as PlayerWrapper?
                    val sessionManager = state.c as SessionManager
                    // firstRun works as the mute flag. When true, volume goes to full and the flag
                    // clears; when false, volume drops to 0 and the flag sets.
                    if (sessionManager.firstRun) {
                        if (wrapper != null) {
                            (wrapper.player as ExoPlayer).volume = 1f
                        }
                        sessionManager.firstRun = false
                    } else {
                        if (wrapper != null) {
                            (wrapper.player as ExoPlayer).volume = 0f
                        }
                        sessionManager.firstRun = true
                    }
                }
                // The icon is refreshed even when there is no player state.
                holder.updateMuteIcon()
            }
            1 -> {
                // The like flips locally before UpdateReel is sent, so the icon changes at once.
                holder.reel.liked = !holder.reel.liked
                holder.updateLikeIcon()
                holder.observeState(UpdateReel(holder.reel))
            }
            else -> holder.observeState(ShareReel(holder.reel))
        }
    }
}
