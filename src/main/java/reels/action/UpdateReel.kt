/*
 * Reel action wrapping a single reel, with data-class equality on that reel.
 */
package reels.action

import app.reels.action.ReelAction
import com.ixnerex.whitelabel.reels.model.ReelsDto

data class UpdateReel(
    val reel: ReelsDto
) : ReelAction()
