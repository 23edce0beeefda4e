package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The native ("shifu") home as the home service returns it (HomeFetchSuspend parses it, ConfigStorage
 * keeps it): its header (background, title, buttons, products, search button, cart). [eTag] is the
 * response's ETag, kept so the next fetch can send it back; it is not part of the JSON.
 */
@Keep
data class HomeDomainModel(
    @SerializedName("header") val header: HomeHeader?
) {
    @Transient
    var eTag: String? = null
}
