/*
 * Holds one reel's video, sharing and call-to-action data, where userId, liked, the three label
 * texts and the selection flag can be changed after construction.
 */
package com.ixnerex.whitelabel.reels.model

import androidx.annotation.Keep

@Keep
data class ReelsDto(
    val id: String,
    var userId: String? = null,
    var liked: Boolean = false,
    val title: String?,
    val videoUrl: String?,
    val shareImage: String?,
    val ctaTitle: String?,
    val ctaLink: String?,
    val apiServiceUrl: String?,
    val offerInfo: OfferInfo?,
) {
    /**
     * Because these are declared in the class body, they stay out of equals, hashCode, copy and
     * toString.
     */
    var shareButtonText: String? = null
    var ctaDefaultText: String? = null
    var likeButtonText: String? = null
    var selected: Boolean = false
}
