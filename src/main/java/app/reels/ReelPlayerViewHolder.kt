/*
 * Binds one reel in a RecyclerView to its player controls. playVideo and stopVideo log the reel
 * id, report a PLAY or STOP event with the player's position and duration, then start or pause
 * playback. Before starting, playVideo also refreshes the mute and like icons and applies the mute
 * volume. reel must be assigned before playVideo, stopVideo or updateLikeIcon run, and
 * lifecycleOwner before sendIntent, since both are lateinit.
 */
package app.reels

import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.logging.ExceptionLogger
import analytics.events.EventType
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.gm.despegar.R
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import reels.analytics.ReelsTracker
import viewbinding.PlayerBinding

class ReelPlayerViewHolder(
    val binding: PlayerBinding,
    val userIntentChannel: Channel<Any>
) : RecyclerView.ViewHolder(binding.rootView) {

    /**
     * Null until assigned. Every player access goes through safe calls, so with no state, play and
     * pause are skipped and tracking receives null position and duration.
     */
    var playerState: ReelPlayerState? = null
    lateinit var reel: ReelsDto
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Sends a user intent (like, share) to the view model's channel. Launches in the owner's
     * lifecycleScope, so a pending send is cancelled when that owner is destroyed. lifecycleOwner
     * must be set first, or the lateinit access throws.
     */
    fun sendIntent(intent: Any) {
        lifecycleOwner.lifecycleScope.launch {
            userIntentChannel.send(intent)
        }
    }

    fun playVideo(){
        updateMuteIcon()
        updateLikeIcon()
        // Read before play(), so the PLAY event carries the position at which playback starts.
        val position = playerState?.controller?.exoPlayer?.currentPosition
        val duration = playerState?.controller?.exoPlayer?.duration
        ExceptionLogger.logMessage("onPlayingVideo :: ${reel.id}")
        ReelsTracker.trackEvent(EventType.PLAY, reel.id, duration, position)
        playerState?.apply{
            // Re-applies the stored mute state to the player volume
            if (muteState.initialized) {
                // Here initialized being true means muted, so the volume is 0; otherwise it is
                // full volume 1.
                controller.exoPlayer?.volume = 0f
            } else {
                controller.exoPlayer?.volume = 1f
            }
            controller.exoPlayer?.play()
        }
    }

    fun stopVideo(){
        val position = playerState?.controller?.exoPlayer?.currentPosition
        val duration = playerState?.controller?.exoPlayer?.duration
        ExceptionLogger.logMessage("onStopVideo :: ${reel.id}")
        // Unlike PLAY, the STOP event also passes the result of isNetworkAvailable as isWifi.
        ReelsTracker.trackEvent(EventType.STOP, reel.id, duration, position, isWifi = ReelsTracker.isNetworkAvailable())
        playerState?.controller?.exoPlayer?.pause()
    }

    fun updateLikeIcon(){
        // firstButton is cast to Button, so a view of any other type throws ClassCastException
        // here.
        val likedButton = binding.firstButton as Button
        if(reel.liked){
            likedButton.setCompoundDrawablesWithIntrinsicBounds(null, binding.rootView.context.getDrawable(R.drawable.ic_favorite), null, null)
        } else {
            likedButton.setCompoundDrawablesWithIntrinsicBounds(null, binding.rootView.context.getDrawable(R.drawable.ic_favorite_border), null, null)
        }
    }

    fun updateMuteIcon(){
        // Icons are refreshed only when a player state exists; with null state, the mute button
        // keeps its previous drawable.
        playerState?.run{
            val soundButton = binding.imageButton as ImageButton
            if(muteState.initialized){
                soundButton.setImageDrawable(binding.rootView.context.getDrawable(R.drawable.ic_volume_off_24))
            } else {
                soundButton.setImageDrawable(binding.rootView.context.getDrawable(R.drawable.ic_volume_up_24))
            }
        }
    }
}
