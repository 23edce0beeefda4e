/*
 * ReelAction that carries the list of reels to load.
 */
package app.reels.action

import com.ixnerex.whitelabel.reels.model.ReelsDto

data class LoadReels(
    val reels: List<ReelsDto>
) : ReelAction()
