package app.reels

import android.content.Context
import android.net.Uri
import androidx.media3.common.Player
import app.player.ReelPlayerController
import app.selbetec.factory.SessionManager

/** What one bound reel holds: its player (built at once) and its mute flag. */
class ReelPlayerState(context: Context, uri: Uri, listener: Player.Listener) {
    val controller = ReelPlayerController(context, uri, listener)
    val muteState = SessionManager()
}
