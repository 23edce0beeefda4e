package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.gm.despegar.R
import typography.EvaTypography

/**
 * The app's text scale (EvaFont.toTextStyle reads it during composition). All styles use the app's
 * one font (R.font.rubik); titles and subtitles are medium weight, body styles normal. titleS and
 * bodyM are the sizes uicommon TypographyStyle gives for its title and body text (20sp/25sp and
 * 14sp/20sp); the other steps follow the same line-height ratio.
 */
@Composable
internal fun buildTypography(): EvaTypography = remember {
    val family = FontFamily(Font(R.font.rubik))
    fun style(size: Int, lineHeight: Int, weight: FontWeight, spacing: TextUnit) =
        TextStyle(fontFamily = family, fontWeight = weight, fontSize = size.sp, lineHeight = lineHeight.sp, letterSpacing = spacing)
    val titleXL = style(32, 40, FontWeight.Medium, 0.01.sp)
    val titleL = style(28, 35, FontWeight.Medium, 0.01.sp)
    val titleM = style(24, 30, FontWeight.Medium, 0.01.sp)
    val titleS = style(20, 25, FontWeight.Medium, 0.01.sp)
    val subtitleL = style(18, 24, FontWeight.Medium, 0.02.sp)
    val subtitleM = style(16, 22, FontWeight.Medium, 0.02.sp)
    val subtitleS = style(14, 20, FontWeight.Medium, 0.02.sp)
    val bodyL = style(16, 24, FontWeight.Normal, 0.05.sp)
    val bodyM = style(14, 20, FontWeight.Normal, 0.05.sp)
    val bodyS = style(12, 16, FontWeight.Normal, 0.05.sp)
    val overLineL = style(12, 16, FontWeight.Medium, 0.1.sp)
    val overLineM = style(10, 14, FontWeight.Medium, 0.1.sp)
    EvaTypography(
        titleXL = titleXL, titleL = titleL, titleM = titleM, titleS = titleS,
        titleXLSpan = titleXL.toSpanStyle(), titleLSpan = titleL.toSpanStyle(),
        titleMSpan = titleM.toSpanStyle(), titleSSpan = titleS.toSpanStyle(),
        subtitleL = subtitleL, subtitleM = subtitleM, subtitleS = subtitleS,
        bodyL = bodyL, bodyM = bodyM, bodyS = bodyS, overLineL = overLineL, overLineM = overLineM,
        subtitleLSpan = subtitleL.toSpanStyle(), subtitleMSpan = subtitleM.toSpanStyle(),
        subtitleSSpan = subtitleS.toSpanStyle(), bodyLSpan = bodyL.toSpanStyle(), bodyMSpan = bodyM.toSpanStyle(),
        bodySSpan = bodyS.toSpanStyle(), overlineLSpan = overLineL.toSpanStyle(), overlineMSpan = overLineM.toSpanStyle()
    )
}
