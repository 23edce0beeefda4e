/*
 * Gson model that reads the transformed_url field of a transform response.
 */
package com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * transformedUrl is nullable, so a missing key yields null.
 */
@Keep
data class MiniMeTransformResponse(
    @SerializedName("transformed_url") val transformedUrl: String?,
)
