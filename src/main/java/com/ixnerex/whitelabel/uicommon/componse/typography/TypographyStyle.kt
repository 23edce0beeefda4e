/*
 * Defines two shared Compose text styles. Each is built by copying defaultTextStyle and overriding
 * letter spacing, size, weight, font family and line height, using a single Rubik font resource
 * per style.
 */
package com.ixnerex.whitelabel.uicommon.componse.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnerex.whitelabel.uicommon.R

object TypographyStyle {
    val titleSH4 = defaultTextStyle.copy(
        letterSpacing = 0.01.sp,
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily(Font(R.font.rubik_500)),
        lineHeight = 25.sp
    )
    /**
     * Any TextStyle property not overridden here keeps its value from defaultTextStyle.
     */
    val bodyM = defaultTextStyle.copy(
        letterSpacing = 0.05.sp,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(Font(R.font.rubik_400)),
        lineHeight = 20.sp
    )
}
