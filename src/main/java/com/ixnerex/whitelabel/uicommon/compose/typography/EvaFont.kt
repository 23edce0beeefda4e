/*
 * Names ten text-style tokens and resolves each to a TextStyle. Gson reads camel-case JSON values
 * such as "bodyM" into constants such as BODY_M through the SerializedName annotations.
 * toTextStyle then maps each constant to the same-named field of the typography that
 * buildTypography returns.
 */
package com.ixnerex.whitelabel.uicommon.compose.typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.google.gson.annotations.SerializedName
import theme.buildTypography

@Suppress("MagicNumber")
enum class EvaFont {
    @SerializedName("titleXL")
    TITLE_XL,
    @SerializedName("titleL")
    TITLE_L,
    @SerializedName("titleM")
    TITLE_M,
    @SerializedName("titleS")
    TITLE_S,
    @SerializedName("subtitleL")
    SUBTITLE_L,
    @SerializedName("subtitleM")
    SUBTITLE_M,
    @SerializedName("subtitleS")
    SUBTITLE_S,
    @SerializedName("bodyL")
    BODY_L,
    @SerializedName("bodyM")
    BODY_M,
    @SerializedName("bodyS")
    BODY_S;

    @Composable
    fun toTextStyle(): TextStyle {
        // Each branch calls buildTypography again and reads one field from it. The when has no
        // else branch, so a new constant will not compile until it gets a branch here.
        return when (this) {
            TITLE_XL -> buildTypography().titleXL
            TITLE_L -> buildTypography().titleL
            TITLE_M -> buildTypography().titleM
            TITLE_S -> buildTypography().titleS
            SUBTITLE_L -> buildTypography().subtitleL
            SUBTITLE_M -> buildTypography().subtitleM
            SUBTITLE_S -> buildTypography().subtitleS
            BODY_L -> buildTypography().bodyL
            BODY_M -> buildTypography().bodyM
            BODY_S -> buildTypography().bodyS
        }
    }
}
