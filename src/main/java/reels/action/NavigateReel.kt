/*
 * Reel action carrying one reel, whose toString prints as Navigate(reel=...).
 */
package reels.action

import app.reels.action.ReelAction
import com.ixnerex.whitelabel.reels.model.ReelsDto

data class NavigateReel(
    val reel: ReelsDto
) : ReelAction() {
    override fun toString(): String = "Navigate(reel=$reel)"
}
