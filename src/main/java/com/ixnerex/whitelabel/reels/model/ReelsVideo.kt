package com.ixnerex.whitelabel.reels.model

import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReelsVideo(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("image")
    val image: ReelsImageModel?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("videos")
    val videos: List<String>?,
    @SerializedName("offerInfo")
    val offerInfo: OfferInfo?,
){
    // CTA label taken from the "cta" query parameter of the link (read on each call, as the JSON
    // reader makes this object without running its initializers)
    val ctaTitle get() = link?.run {
        // Null without a link or a cta parameter; "?cta=Book%20now" yields "Book now", already
        // decoded.
        Uri.parse(this)?.getQueryParameter("cta")
    }
}
