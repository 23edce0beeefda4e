/*
 * Gson body for a URL transform request, with snake_case JSON keys set through SerializedName; the
 * three preview fields are nullable and have no default.
 */
package com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MiniMeTransformBodyRequest(
    val url: String,
    val locale: String,
    @SerializedName("preview_title") val previewTitle: String?,
    @SerializedName("preview_description") val previewDescription: String?,
    @SerializedName("preview_image") val previewImage: String?,
    @SerializedName("channel_token") val channelToken: String? = null,
    @SerializedName("template_id") val templateId: String? = null,
    @SerializedName("is_for_app") val isForApp: Boolean = true,
    val channel: String = "Android"
)
