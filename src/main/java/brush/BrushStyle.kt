/*
 * Style backed by a brush value: color is always ColorConstants.unspecified, and brush returns
 * value.
 */
package brush

import graphics.Brush
import graphics.BrushValue
import graphics.ColorConstants

data class BrushStyle(val value: BrushValue, override val alpha: Float) : StyleProperties {
    override val color: Long
        get() = ColorConstants.unspecified

    override val brush: Brush
        get() = value
}
