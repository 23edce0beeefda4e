/*
 * ReelAction that carries the single reel to be shared.
 */
package app.reels.action

import com.ixnerex.whitelabel.reels.model.ReelsDto

data class ShareReel(
    val reel: ReelsDto
) : ReelAction()
