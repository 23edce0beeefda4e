package typography

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle

/**
 * Each text style has a plain TextStyle field and a matching SpanStyle field named with the Span suffix.
 */
internal data class EvaTypography(
    val titleXL: TextStyle,
    val titleL: TextStyle,
    val titleM: TextStyle,
    val titleS: TextStyle,
    val titleXLSpan: SpanStyle,
    val titleLSpan: SpanStyle,
    val titleMSpan: SpanStyle,
    val titleSSpan: SpanStyle,
    val subtitleL: TextStyle,
    val subtitleM: TextStyle,
    val subtitleS: TextStyle,
    val bodyL: TextStyle,
    val bodyM: TextStyle,
    val bodyS: TextStyle,
    val overLineL: TextStyle,
    val overLineM: TextStyle,
    val subtitleLSpan: SpanStyle,
    val subtitleMSpan: SpanStyle,
    val subtitleSSpan: SpanStyle,
    val bodyLSpan: SpanStyle,
    val bodyMSpan: SpanStyle,
    val bodySSpan: SpanStyle,
    val overlineLSpan: SpanStyle,
    val overlineMSpan: SpanStyle
)
