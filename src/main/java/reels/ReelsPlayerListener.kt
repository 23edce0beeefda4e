/*
 * Watches one reel's ExoPlayer. It logs every playback state and error together with the reel id,
 * and tracks a FINISHED event on automatic transitions. On a network connection failure, it
 * rebuilds the player through the view holder's controller, attaches the new player to the
 * PlayerView, starts it and sets its volume from the session's initialized flag.
 */
package reels

import androidx.media3.exoplayer.ExoPlayer
import app.selbetec.factory.SessionManager
import app.logging.ExceptionLogger
import app.player.ReelPlayerController
import app.reels.ReelPlayerViewHolder
import analytics.events.EventType
import com.ixnerex.whitelabel.reels.model.ReelsDto
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import reels.analytics.ReelsTracker

class ReelsPlayerListener(
    private val reelsDto: ReelsDto,
    private val listener: ReelPlayerViewHolder
) : Player.Listener {

    /**
     * The reel-id line and the message line are logged only when the error has a message, while
     * the code is always logged. The breadcrumb map still carries the message when it is null.
     */
    override fun onPlayerError(error: PlaybackException) {
        val errorCode = error.errorCode
        val reel = reelsDto
        val errorMessage = error.message
        errorMessage?.let {
            ExceptionLogger.logMessage("Reel ID ::: ${reel.id}")
        }
        errorMessage?.let {
            ExceptionLogger.logMessage("Error Message :: $errorMessage")
        }
        ExceptionLogger.logMessage("Error Code :: $errorCode")

        val errorProperties = mapOf(
            "ErrorCode" to errorCode,
            "ReelID" to reel.id,
            "ErrorMessage" to errorMessage
        )
        ExceptionLogger.tracker.trackBreadcrumb("ExoplayerListener", errorProperties)

        // Only code 2001 (ERROR_CODE_IO_NETWORK_CONNECTION_FAILED) rebuilds the player. Other codes are just logged and recorded as a
        // breadcrumb.
        if (errorCode == 2001) {
            val playerView = listener
            // `createExoPlayer` must run before `exoPlayer` is read so that the view gets the new
            // instance. If playerState or controller is null, the view's player is set to null.
            playerView.playerState?.controller?.createExoPlayer()
            (playerView.binding.playerView as PlayerView).player =
                playerView.playerState?.controller?.exoPlayer

            val player: ExoPlayer? = playerView.playerState?.controller?.exoPlayer

            // `prepare` and `playWhenReady` restart playback on the rebuilt player. Both are
            // skipped when no player exists.
            if (player != null) {
                player.prepare()
                player.playWhenReady = true
            }

            // The block is skipped when playerState is null. Volume changes apply only when both
            // the controller and its exoPlayer exist.
            playerView.playerState?.run {
                val sessionManager: SessionManager = muteState
                val controller: ReelPlayerController? = controller
                val markInitialized = sessionManager.initialized
                // If the flag is true the volume is set to 0.0f, and if false to 1.0f. The flag itself
                // keeps the value it had.
                if (markInitialized) {
                    controller?.let { it.exoPlayer?.volume = 0.0f }
                    sessionManager.initialized = true
                } else {
                    controller?.let { it.exoPlayer?.volume = 1.0f }
                    sessionManager.initialized = false
                }
            }
        }
    }

    /**
     * Any reason other than 0 (DISCONTINUITY_REASON_AUTO_TRANSITION) is ignored.
     */
    @Deprecated("Player.Listener's single-argument form")
    override fun onPositionDiscontinuity(reason: Int) {
        // Reason 0: the video played through to its end
        if (reason == 0) {
            val tracker = ReelsTracker
            val reel = reelsDto
            ExceptionLogger.logMessage("onVideoFinished :: ${reel.id}")
            tracker.trackEvent(
                action = EventType.FINISHED,
                selectedId = reel.id,
                isWifi = ReelsTracker.isNetworkAvailable()
            )
        }
    }

    /**
     * Values 1 to 4 match the player's IDLE, BUFFERING, READY and ENDED states. Any other value
     * logs nothing.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        val reel = reelsDto
        when (playbackState) {
            1 -> ExceptionLogger.logMessage("STATE_IDLE::: ${reel.id}")
            2 -> ExceptionLogger.logMessage("STATE_BUFFERING::: ${reel.id}")
            3 -> ExceptionLogger.logMessage("STATE_READY::: ${reel.id}")
            4 -> ExceptionLogger.logMessage("STATE_ENDED::: ${reel.id}")
        }
    }
}
