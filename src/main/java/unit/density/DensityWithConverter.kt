/*
 * Implements Density with sp conversions delegated to a font scale converter; density and font
 * scale are plain stored values.
 */
package unit.density

import fontscaling.FontScaleConverter
import units.TextUnit

/**
 * A [Density] that converts sp values through a [FontScaleConverter].
 */
internal data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: FontScaleConverter
) : Density {

    /**
     * The converter's output, not the raw font size, becomes the sp value.
     */
    override fun toSp(fontSize: Float): Long = TextUnit(converter.convert(fontSize), TextUnitType.Sp)

    override fun toPx(sp: Long): Float {
        // Any unit other than sp throws before the converter is reached.
        if (sp.type() != TextUnitType.Sp) throw IllegalStateException("Only Sp can convert to Px")
        return converter.inverse(sp.value())
    }
}
