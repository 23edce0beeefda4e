/*
 * Describes one configurable button, its type, size, icon position, label and image, as parsed
 * from short JSON keys.
 */
package com.ixnerex.whitelabel.onboarding.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.IconPositionType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable, so a key missing from the JSON leaves that value null; icon_pos maps to
 * iconPosition.
 */
@Keep
data class EvaButtonModel(
    @SerializedName(value = "type")
    val type: ButtonType?,
    @SerializedName(value = "size")
    val size: SizeType?,
    @SerializedName(value = "icon_pos")
    val iconPosition: IconPositionType?,
    @SerializedName(value = "text")
    val text: String?,
    @SerializedName(value = "img")
    val img: String?,
) : Serializable
