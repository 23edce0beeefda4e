/*
 * Drives an endless reel carousel whose holders all send their user intents to the shared payload
 * channel. onCreateViewHolder inflates the reel layout, checks every required child view and wraps
 * them in a PlayerBinding for a ReelPlayerViewHolder. onBindViewHolder maps the position onto a
 * reel, builds a player state for its video, and wires the mute, like and share buttons and the
 * Compose overlay. Attaching and detaching start and stop playback. Recycling releases the player
 * and clears the holder's state.
 */
package app.reels


import androidx.viewbinding.ViewBindings
import android.view.View
import analytics.events.EventType
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.logging.ExceptionLogger
import reels.ReelsPlayerListener
import reels.analytics.ReelsTracker
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.gm.despegar.R
import kotlinx.coroutines.channels.Channel
import viewbinding.PlayerBinding

// Serves the endless reels carousel; every holder sends its user intents to one channel. (The
// editable header list that shared this class is app.viewholder.HeadersAdapter.)
class ReelsAdapter(
    val items: MutableList<ReelsDto>,
    val payload: Channel<Any>,
    /** The screen whose lifecycle scope the holders send their intents in. */
    var host: LifecycleOwner,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count is effectively endless and positions wrap over items. items must then be
     * non-empty, or the modulo in onBindViewHolder divides by zero.
     */
    override fun getItemCount(): Int = Int.MAX_VALUE

    /**
     * Checks the required views one at a time in nesting order, and sets missingId just before
     * each lookup. If compose and containerCta are found but guidelineLeft is not, missingId is
     * left at guidelineLeft and the thrown message names that view.
     */
    override fun onCreateViewHolder(view: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(view.context).inflate(R.layout.reels_view_holder, view, false)
        // Starts at compose because compose is the first view looked up.
        var missingId = R.id.compose
        val compose = ViewBindings.findChildViewById<View>(root, R.id.compose) as ComposeView?
        if (compose != null) {
            missingId = R.id.containerCta
            if (ViewBindings.findChildViewById<View>(root, R.id.containerCta) as ConstraintLayout? != null) {
                missingId = R.id.guidelineLeft
                if (ViewBindings.findChildViewById<View>(root, R.id.guidelineLeft) as Guideline? != null) {
                    missingId = R.id.guidelineRight
                    if (ViewBindings.findChildViewById<View>(root, R.id.guidelineRight) as Guideline? != null) {
                        missingId = R.id.likedButton
                        val likedButton = ViewBindings.findChildViewById<View>(root, R.id.likedButton) as Button?
                        if (likedButton != null) {
                            missingId = R.id.playerView
                            val playerView = ViewBindings.findChildViewById<View>(root, R.id.playerView) as PlayerView?
                            if (playerView != null) {
                                missingId = R.id.shareButton
                                val shareButton = ViewBindings.findChildViewById<View>(root, R.id.shareButton) as Button?
                                if (shareButton != null) {
                                    missingId = R.id.soundButton
                                    val soundButton = ViewBindings.findChildViewById<View>(root, R.id.soundButton) as ImageButton?
                                    if (soundButton != null) {
                                        // Reached only when all eight lookups succeeded. The
                                        // binding gets the root plus compose, the three buttons
                                        // and the player view.
                                        val binding = PlayerBinding(root as ConstraintLayout, compose, likedButton,
                                            playerView, shareButton, soundButton)
                                        // Each holder gets the adapter's single channel, so
                                        // intents from every reel arrive in one place.
                                        return ReelPlayerViewHolder(binding, payload)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The id is turned into its resource name so the
        // exception says which view the layout lacks.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * With 5 reels, position 12 maps to index 12 % 5 = 2, so the list keeps cycling over the same
     * reels.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns ReelPlayerViewHolder, or
        // throws.
        val reelsHolder = holder as ReelPlayerViewHolder
        // The carousel loops over the reels endlessly
        val reel: ReelsDto? = items[position % items.size]
        if (reel != null) {
            val binding = reelsHolder.binding
            // Set again on every bind because host is a var, so a reused holder always uses the
            // current screen.
            reelsHolder.lifecycleOwner = host
            reelsHolder.reel = reel
            // The listener gets both the reel and the holder, so player callbacks can reach the
            // holder that shows this reel.
            val listener = ReelsPlayerListener(reel, reelsHolder)
            val videoUrl = reelsHolder.reel.videoUrl
            // Without a URL no player state is created and the failure is only logged. Binding
            // goes on, so the buttons and overlay are still wired.
            if (videoUrl != null) {
                val context = reelsHolder.itemView.context
                // Each bind creates a new player state. The adapter releases a player only in
                // onViewRecycled.
                val state = ReelPlayerState(context, Uri.parse(videoUrl), listener)
                // The holder keeps the state so the mute listener and onViewRecycled can reach its
                // player.
                reelsHolder.playerState = state
                (binding.playerView as PlayerView).player = state.controller.exoPlayer
            } else {
                ExceptionLogger.logException(Exception("ReelsViewHolder :: reel.videoUrl must not be null"))
            }
            val shownReel = reelsHolder.reel
            ExceptionLogger.logMessage("onScreenVideoShown :: " + shownReel.id)
            // The SHOW event is tracked each time a reel is bound, not each time it starts
            // playing.
            ReelsTracker.trackEvent(EventType.SHOW, shownReel.id, isWifi = ReelsTracker.isNetworkAvailable())
            // The icons are refreshed from the new reel and state, so a reused holder doesn't show
            // the previous reel's mute or like state.
            reelsHolder.updateMuteIcon()
            reelsHolder.updateLikeIcon()
            (binding.imageButton as ImageButton).setOnClickListener(ReelClickListener(reelsHolder, 0))
            // Action codes follow ReelClickListener: 0 is the sound button, 1 is like and 2 is
            // share, and any value other than 0 or 1 shares.
            val likeButton = binding.firstButton as Button
            likeButton.text = reelsHolder.reel.likeButtonText
            likeButton.setOnClickListener(ReelClickListener(reelsHolder, 1))
            val shareButton = binding.secondButton as Button
            shareButton.text = reelsHolder.reel.shareButtonText
            shareButton.setOnClickListener(ReelClickListener(reelsHolder, 2))
            (binding.composeView as ComposeView).setContent { ReelOverlay(reelsHolder) }
        }
    }

    /**
     * Playback starts only when the holder's view enters the window, after the base call has run.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when(holder) {
            is ReelPlayerViewHolder -> {
                super.onViewAttachedToWindow(holder)
                holder.playVideo()
            }
            else -> super.onViewAttachedToWindow(holder)
        }
    }

    /**
     * Playback is stopped, but the player is kept for reattachment; it is released only on
     * recycle.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ReelPlayerViewHolder -> {
                super.onViewDetachedFromWindow(holder)
                holder.stopVideo()
            }
            else -> super.onViewDetachedFromWindow(holder)
        }
    }

    /**
     * Releasing the player and clearing playerState leaves the mute listener with a null state.
     * The next bind then builds a fresh player.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when(holder) {
            is ReelPlayerViewHolder -> {
                super.onViewRecycled(holder)
                val state = holder.playerState
                if (state != null) {
                    state.controller.exoPlayer?.release()
                    holder.playerState = null
                }
            }
            else -> super.onViewRecycled(holder)
        }
    }
}
