package app.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.DefaultExtractorsFactory
import app.logging.ExceptionLogger
import app.media.cache.ReelsMediaCache

/**
 * One reel's player: an ExoPlayer that reads the reel's video through the shared reels cache,
 * repeats it and starts muted. createExoPlayer builds a fresh one (the listener does so after a
 * network error).
 */
class ReelPlayerController(context: Context, private val uri: Uri, private val listener: Player.Listener) {
    private val context: Context = context
    private val mediaCache: ReelsMediaCache
    var exoPlayer: ExoPlayer? = null

    init {
        // The cache is built from the application context, so it does not keep the passed context
        // alive.
        val applicationContext = context.applicationContext
        mediaCache = ReelsMediaCache.instance ?: synchronized(ReelsMediaCache.lock) {
            ReelsMediaCache.instance ?: ReelsMediaCache(applicationContext).also { ReelsMediaCache.instance = it }
        }
        createExoPlayer()
    }

    /** Builds a new player for the stored uri and registers it with the shared cache. */
    fun createExoPlayer(): ExoPlayer {
        ExceptionLogger.logMessage("OLD ExoPlayer :::: $exoPlayer")
        val player = ExoPlayer.Builder(context, mediaCache.playerFactory)
            .setLoadControl(DefaultLoadControl())
            .setTrackSelector(DefaultTrackSelector(context))
            .build()
        // The MIME type is fixed as video/mp4 whatever the uri's extension.
        val mediaItem = MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.VIDEO_MP4).build()
        val mediaSource = ProgressiveMediaSource.Factory(mediaCache.cache, DefaultExtractorsFactory())
            .createMediaSource(mediaItem)
        player.setMediaSources(listOf(mediaSource))
        player.addListener(listener)
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.prepare()
        player.volume = 0f
        @Suppress("UNCHECKED_CAST")
        (ReelsMediaCache.listeners as MutableList<Any?>).add(player)
        exoPlayer = player
        ExceptionLogger.logMessage("NEW ExoPlayer :::: $player")
        return player
    }
}
