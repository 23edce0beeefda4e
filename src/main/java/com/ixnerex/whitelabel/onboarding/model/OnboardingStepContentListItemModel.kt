/*
 * Describes one list entry of onboarding content: an image, a text and a foreground colour, each
 * optional.
 */
package com.ixnerex.whitelabel.onboarding.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.UUID

/**
 * id has no serialized name; when built in code it defaults to a fresh random UUID, so two items
 * with equal content are not equal.
 */
@Keep
data class OnboardingStepContentListItemModel(
    val id: String = UUID.randomUUID().toString(),
    @SerializedName(value = "img")
    val img: String?,
    @SerializedName(value = "text")
    val text: String?,
    @SerializedName(value = "foreground_color")
    val foregroundColor: String?,
) : Serializable
