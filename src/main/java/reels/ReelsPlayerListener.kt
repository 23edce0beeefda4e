package reels

import androidx.media3.exoplayer.ExoPlayer
import app.selbetec.factory.SessionManager
import app.logging.ExceptionLogger
import app.player.ReelPlayerController
import app.reels.ReelPlayerViewHolder
import analytics.events.EventType
import com.ixnerex.whitelabel.reels.model.ReelsDto
import e5.f0_2
import e5.j0_2
import app.callbacks.h0_2
import reels.analytics.ReelsTracker

class ReelsPlayerListener(
    private val reelsDto: ReelsDto,
    private val listener: ReelPlayerViewHolder
) : j0_2 {

    override fun E(error: f0_2) {
        val errorCode = error.a
        val reel = reelsDto
        val errorMessage = error.message
        // The reel ID is logged only when the error carries a message.
        errorMessage?.let {
            ExceptionLogger.logMessage("Reel ID ::: ${reel.id}")
        }
        errorMessage?.let {
            ExceptionLogger.logMessage("Error Message :: $errorMessage")
        }
        // The code is logged in every case, with or without a message.
        ExceptionLogger.logMessage("Error Code :: $errorCode")

        // ErrorMessage may be null in this map.
        val errorProperties = mapOf(
            "ErrorCode" to errorCode,
            "ReelID" to reel.id,
            "ErrorMessage" to errorMessage
        )
        ExceptionLogger.tracker.trackBreadcrumb("ExoplayerListener", errorProperties)

        // Only code 2001 rebuilds the player. Other codes are just logged and recorded as a
        // breadcrumb.
        if (errorCode == 2001) {
            val playerView = listener
            // The player must be created first, so that the view gets the new instance and the
            // read below sees it.
            playerView.playerState?.let { (it.b as ReelPlayerController).createExoPlayer() }
            playerView.binding.playerView.player =
                playerView.playerState?.let { (it.b as ReelPlayerController).exoPlayer }

            val player: ExoPlayer? = playerView.playerState?.let { (it.b as ReelPlayerController).exoPlayer }

            if (player != null) {
                val playerImpl = player as h0_2
                playerImpl.N1()
                playerImpl.K1(1, true)
            }

            playerView.playerState?.run {
                val sessionManager = c as SessionManager
                val controller = b as ReelPlayerController?
                val markInitialized = sessionManager.initialized
                // If the flag is true, 0.0f is passed to I1, and if false, 1.0f. The flag itself
                // keeps the value it had.
                if (markInitialized) {
                    controller?.let { (it.exoPlayer as h0_2).I1(0.0f) }
                    sessionManager.initialized = true
                } else {
                    controller?.let { (it.exoPlayer as h0_2).I1(1.0f) }
                    sessionManager.initialized = false
                }
            }
        }
    }

    /**
     * Any reason other than 0 is ignored.
     */
    override fun c(reason: Int) {
        // Reason 0: the video played through to its end
        if (reason == 0) {
            val tracker = ReelsTracker
            val reel = reelsDto
            ExceptionLogger.logMessage("onVideoFinished :: ${reel.id}")
            tracker.trackEvent(
                eventType = EventType.FINISHED,
                contentId = reel.id,
                networkAvailable = ReelsTracker.isNetworkAvailable()
            )
        }
    }

    override fun j(playbackState: Int) {
        val reel = reelsDto
        // States outside 1..4 are not logged.
        when (playbackState) {
            1 -> ExceptionLogger.logMessage("STATE_IDLE::: ${reel.id}")
            2 -> ExceptionLogger.logMessage("STATE_BUFFERING::: ${reel.id}")
            3 -> ExceptionLogger.logMessage("STATE_READY::: ${reel.id}")
            4 -> ExceptionLogger.logMessage("STATE_ENDED::: ${reel.id}")
        }
    }
}
