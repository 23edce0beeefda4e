/*
 * Holds one styled text of an onboarding step: the string, an EvaFont style and a foreground color
 * string. Each is nullable, so any of them may be missing from the JSON.
 */
package com.ixnerex.whitelabel.onboarding.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.compose.typography.EvaFont
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class OnboardingStepContentTextModel(
    @SerializedName(TEXT_KEY)
    val text: String?,
    @SerializedName(STYLE_KEY)
    val style: EvaFont?,
    @SerializedName(FOREGROUND_COLOR_KEY)
    val foregroundColor: String?
) : Serializable {
    companion object {
        const val TEXT_KEY = "text"
        const val STYLE_KEY = "style"
        const val FOREGROUND_COLOR_KEY = "foreground_color"
    }
}
