/*
 * One reel entry whose keys match the property names; image nests a TripModeReelsImageModel.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels.model

import androidx.annotation.Keep

@Keep
data class TripModeReelsVideo(
    val id: String?,
    val title: String?,
    val image: TripModeReelsImageModel?,
    val link: String?,
    val videos: List<String>?,
)
