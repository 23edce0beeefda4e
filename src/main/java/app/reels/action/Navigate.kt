/*
 * ReelAction that carries the single reel to navigate to.
 */
package app.reels.action

import com.ixnerex.whitelabel.reels.model.ReelsDto

data class Navigate(
    val reel: ReelsDto
) : ReelAction()
