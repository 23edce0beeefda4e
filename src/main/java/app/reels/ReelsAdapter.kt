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
import androidx.lifecycle.z_2
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.devtools.HeadersHost
import app.headers.HeaderViewHolder
import app.player.PlayerWrapper
import app.reels.logging.ReelsLogger
import app.reels.playback.ReelPlaybackListener
import reels.analytics.ReelsTracker
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.gm.despegar.R
import com.google.android.material.textfield.TextInputEditText
import com.pelteno.insider.s_2
import kotlinx.coroutines.channels.Channel
import viewbinding.ContentBinding
import viewbinding.PlayerBinding

// Serves either the endless reels carousel (built with an intent channel) or the editable header list
class ReelsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A Channel payload means reels carousel mode. Any other payload means header editor mode, and
     * every branch below switches on this.
     */
    val payload: Any
    val items: ArrayList<Any?>
    /**
     * Carousel mode casts this to z_2 on bind. Header mode reads it as a RecyclerView, and the
     * header constructor leaves it null until assigned.
     */
    var host: Any? = null

    constructor(payload: HeadersHost): super() {
        this.payload = payload
        this.items = ArrayList()
    }

    constructor(items: ArrayList<Any?>, payload: Channel<Any>, host: z_2?): super() {
        this.items = items
        this.payload = payload
        this.host = host
    }

    /**
     * Values come from the HeaderViewHolders obtained through host, not from items, so typed edits
     * are picked up. Pairs whose trimmed key or value is blank are dropped. A null host returns an
     * empty list.
     */
    fun getNonEmptyHeaders(): ArrayList<Pair<String, String>> {
        val headers = ArrayList<Pair<String, String>>()
        (0 until items.size).forEach { index ->
            var headerKey = ""
            var headerValue = ""
            val viewHolder = (host as RecyclerView?)?.G(index)
            if (viewHolder is HeaderViewHolder) {
                val binding = (viewHolder).binding
                headerKey = (binding.headerKeyInput as TextInputEditText).text?.let { it.toString().trim() } ?: ""
                headerValue = (binding.headerValueInput as TextInputEditText).text?.let { it.toString().trim() } ?: ""
            }
            if (headerKey.isNotBlank() && headerValue.isNotBlank()) {
                headers.add(Pair(headerKey, headerValue))
            }
        }
        return headers
    }

    /**
     * In carousel mode the count is effectively endless and positions wrap over items. items must
     * then be non-empty, or the modulo in onBindViewHolder divides by zero.
     */
    override fun getItemCount(): Int {
        return when(payload) {
            is Channel<*> -> Int.MAX_VALUE
            else -> items.size
        }
    }

    override fun onCreateViewHolder(view: ViewGroup, type: Int): RecyclerView.ViewHolder {
        when (payload) {
            is Channel<*> -> {
                val root = LayoutInflater.from(view.context).inflate(R.layout.reels_view_holder, view, false)
                // missingId always holds the view checked next, so the exception names the first
                // absent one. For example, a layout lacking containerCta reports containerCta.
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
                                                val binding = PlayerBinding(root as ConstraintLayout, compose, likedButton,
                                                    playerView, shareButton, soundButton)
                                                // Every reel holder shares the same intent channel.
                                                return ReelsViewHolder(binding, payload as Channel<Any>)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> {
                val root = LayoutInflater.from(view.context).inflate(R.layout.item_header, view, false)
                var missingId = R.id.deleteHeaderButton
                val deleteButton = ViewBindings.findChildViewById<View>(root, R.id.deleteHeaderButton) as ImageButton?
                if (deleteButton != null) {
                    missingId = R.id.headerKeyInput
                    val keyInput = ViewBindings.findChildViewById<View>(root, R.id.headerKeyInput) as TextInputEditText?
                    if (keyInput != null) {
                        missingId = R.id.headerValueInput
                        val valueInput = ViewBindings.findChildViewById<View>(root, R.id.headerValueInput) as TextInputEditText?
                        if (valueInput != null) {
                            val binding = ContentBinding(root as ConstraintLayout, deleteButton, keyInput, valueInput, 7)
                            // The holder keeps this adapter so its delete button can edit items.
                            return HeaderViewHolder(this, binding)
                        }
                    }
                }
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (payload) {
            is Channel<*> -> {
                val reelsHolder = holder as ReelsViewHolder
                // The carousel loops over the reels endlessly
                val reel = items[position % items.size] as ReelsDto?
                if (reel != null) {
                    val binding = reelsHolder.binding
                    // Carousel mode requires a non-null z_2 host, or this cast throws.
                    reelsHolder.owner = host as z_2
                    reelsHolder.reel = reel
                    val listener = ReelPlaybackListener(reel, reelsHolder)
                    val videoUrl = reelsHolder.reel.videoUrl
                    // Without a videoUrl the error is logged and the rest of the row is still
                    // bound.
                    if (videoUrl != null) {
                        val context = reelsHolder.itemView.context
                        val state = s_2(context, Uri.parse(videoUrl), listener)
                        reelsHolder.playerState = state
                        (binding.playerView as PlayerView).player = (state.b as PlayerWrapper).player as ExoPlayer
                    } else {
                        ReelsLogger.logError(Exception("ReelsViewHolder :: reel.videoUrl must not be null"))
                    }
                    val shownReel = reelsHolder.reel
                    ReelsLogger.log("onScreenVideoShown :: " + shownReel.id)
                    // SHOW is tracked on every bind, so a reel reached again at a wrapped position
                    // is counted again.
                    ReelsTracker.trackEvent(EventType.SHOW, shownReel.id, muted = ReelsTracker.isMuted())
                    reelsHolder.updateMuteIcon()
                    reelsHolder.updateLikeIcon()
                    (binding.soundButton as ImageButton).setOnClickListener(ReelClickListener(reelsHolder, 0))
                    val likeButton = binding.likedButton as Button
                    likeButton.text = reelsHolder.reel.likeButtonText
                    likeButton.setOnClickListener(ReelClickListener(reelsHolder, 1))
                    val shareButton = binding.shareButton as Button
                    shareButton.text = reelsHolder.reel.shareButtonText
                    shareButton.setOnClickListener(ReelClickListener(reelsHolder, 2))
                    (binding.compose as ComposeView).setContent { ReelOverlay(reelsHolder) }
                }
            }
            else -> {
                val headerHolder = holder as HeaderViewHolder
                // In header mode items must hold Pair<String, String>; the cast is unchecked.
                val header = items[position] as Pair<String, String>
                val key = header.first
                val value = header.second
                val binding = headerHolder.binding
                (binding.headerKeyInput as TextInputEditText).setText(key)
                (binding.headerValueInput as TextInputEditText).setText(value)
                val adapter = headerHolder.adapter
                (binding.deleteHeaderButton as ImageButton).setOnClickListener {
                    // position is captured at bind time. notifyDataSetChanged rebinds every row,
                    // so each delete listener gets its current position again.
                    adapter.items.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when(holder) {
            is ReelsViewHolder -> {
                super.onViewAttachedToWindow(holder)
                // Playback follows window attachment: it starts here, stops on detach, and the
                // player is released on recycle.
                holder.playVideo()
            }
            else -> super.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ReelsViewHolder -> {
                super.onViewDetachedFromWindow(holder)
                holder.stopVideo()
            }
            else -> super.onViewDetachedFromWindow(holder)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when(holder) {
            is ReelsViewHolder -> {
                super.onViewRecycled(holder)
                // There is nothing to release when no player state was created.
                val state = holder.playerState
                if (state != null) {
                    ((state.b as PlayerWrapper).player as ExoPlayer).release()
                }
            }
            else -> super.onViewRecycled(holder)
        }
    }
}
