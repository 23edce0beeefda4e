package app.reels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.bridge.DelegateWrapper
import app.player.PlayerWrapper
import app.logging.ExceptionLogger
import analytics.events.EventType
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.gm.despegar.R
import com.pelteno.insider.s_2
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import reels.ReelsCollector
import reels.action.TripModeRepositoryState
import reels.analytics.ReelsTracker
import reels.sound.MuteState
import viewbinding.PlayerBinding

class ReelPlayerViewHolder(
    val binding: PlayerBinding,
    val userIntentChannel: Channel<ReelsContentsIntent>
) : RecyclerView.ViewHolder(binding.rootView), ReelsCollector {

    val eventQueue = DelegateWrapper(28)

    var playerState: s_2? = null
    lateinit var reel: ReelsDto
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Launches in the owner's lifecycleScope, so rendering is cancelled when that owner is
     * destroyed. lifecycleOwner must be set first, or the lateinit access throws.
     */
    override fun observeState(state: TripModeRepositoryState) {
        lifecycleOwner.lifecycleScope.launch {
            state.render(this@ReelPlayerViewHolder)
        }
    }

    fun playVideo(){
        updateMuteIcon()
        updateLikeIcon()
        // Read before play(), so the PLAY event carries the position playback resumes from. Both
        // values are null when playerState is null.
        val position = playerState?.let { (it.b as PlayerWrapper).player.currentPosition }
        val duration = playerState?.let { (it.b as PlayerWrapper).player.duration }
        // reel must be assigned before this call, or the lateinit access throws.
        ExceptionLogger.logMessage("onPlayingVideo :: ${reel.id}")
        ReelsTracker.trackVideoEvent(EventType.PLAY, reel.id, position, duration)
        playerState?.apply{
            val muteState = c as MuteState
            val holder = b as PlayerWrapper?
            // Re-applies the stored mute state to the player volume
            if (muteState.muted) {
                holder?.let { it.player.volume = 0f }
                muteState.muted = true
            } else {
                holder?.let { it.player.volume = 1f }
                muteState.muted = false
            }
            holder!!.player.play()
        }
    }

    fun stopVideo(){
        val position = playerState?.let { (it.b as PlayerWrapper).player.currentPosition }
        val duration = playerState?.let { (it.b as PlayerWrapper).player.duration }
        ExceptionLogger.logMessage("onStopVideo :: ${reel.id}")
        // Tracked before pause(), so the reported position is where playback stopped.
        ReelsTracker.trackVideoEvent(EventType.STOP, reel.id, position, duration, stopFlag = ReelsTracker.stopFlag())
        playerState?.let {
            (it.b as PlayerWrapper).player.pause()
        }
    }

    fun updateLikeIcon(){
        // Filled icon when liked, outline icon otherwise.
        if(reel.liked){
            binding.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(null, binding.rootView.context.getDrawable(R.drawable.ic_favorite), null, null)
        } else {
            binding.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(null, binding.rootView.context.getDrawable(R.drawable.ic_favorite_border), null, null)
        }
    }

    fun updateMuteIcon(){
        // Leaves the icon unchanged when playerState is null.
        playerState?.run{
            if((c as MuteState).muted){
                binding.imageButton.setImageDrawable(binding.rootView.context.getDrawable(R.drawable.ic_volume_off_24))
            } else {
                binding.imageButton.setImageDrawable(binding.rootView.context.getDrawable(R.drawable.ic_volume_up_24))
            }
        }
    }
}
