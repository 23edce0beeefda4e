package app.reels

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import reels.action.NavigateReel

/**
 * The reel's title and its call to action over the video; the action sends NavigateReel (the
 * screen then opens the reel's link). The button text prefers ctaTitle, then ctaDefaultText.
 */
@Composable
fun ReelOverlay(holder: ReelPlayerViewHolder) {
    val reel = holder.reel
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        reel.title?.let { Text(it, color = Color.White) }
        Button(onClick = { holder.sendIntent(NavigateReel(reel)) }) {
            Text(reel.ctaTitle ?: reel.ctaDefaultText ?: "")
        }
    }
}
