/*
 * ReelAction that carries the additional reels for an update.
 */
package app.reels.action

import com.ixnerex.whitelabel.reels.model.ReelsDto

data class UpdateAdditionalReels(
    val additionalReels: List<ReelsDto>
) : ReelAction()
