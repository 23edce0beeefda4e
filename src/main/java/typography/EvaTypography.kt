package typography

import r2.b0_2
import r2.i0_2

/**
 * Each text style has a plain i0_2 field and a matching b0_2 field named with the Span suffix.
 */
internal data class EvaTypography(
    val titleXL: i0_2,
    val titleL: i0_2,
    val titleM: i0_2,
    val titleS: i0_2,
    val titleXLSpan: b0_2,
    val titleLSpan: b0_2,
    val titleMSpan: b0_2,
    val titleSSpan: b0_2,
    val subtitleL: i0_2,
    val subtitleM: i0_2,
    val subtitleS: i0_2,
    val bodyL: i0_2,
    val bodyM: i0_2,
    val bodyS: i0_2,
    val overLineL: i0_2,
    val overLineM: i0_2,
    val subtitleLSpan: b0_2,
    val subtitleMSpan: b0_2,
    val subtitleSSpan: b0_2,
    val bodyLSpan: b0_2,
    val bodyMSpan: b0_2,
    val bodySSpan: b0_2,
    val overlineLSpan: b0_2,
    val overlineMSpan: b0_2
)
