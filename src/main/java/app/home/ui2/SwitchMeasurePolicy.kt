/*
 * A MeasurePolicy with two layouts selected by mode. One stretches to the incoming maximum size
 * and stacks every child at the origin. The other sizes itself around a single child tagged with
 * layoutId "text", enforces a minimum height and reports the child's baselines through
 * SlotPlacement.
 */
package app.home.ui2

import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import app.home.slots.SlotDimensions
import app.home.slots.SlotPlacement

class SwitchMeasurePolicy(
    private val measureBlock: Function<*>?,
    private val mode: Int // 0 fills the incoming constraints, any other value lays out the "text" slot
) : MeasurePolicy {
    
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        return when (mode) {
            0 -> {
                val width = constraints.maxWidth
                val height = constraints.maxHeight
                layout(width, height) {
                    for (i in measurables.indices) {
                        // Every child gets the same constraints and is placed at (0, 0) on its own
                        // layer, so later children draw above earlier ones.
                        val placeable = measurables[i].measure(constraints)
                        placeable.placeWithLayer(0, 0)
                    }
                }
            }
            else -> {
                // The "text" slot is only measured when a block is present
                val textPlaceable = if (measureBlock != null) {
                    // first throws NoSuchElementException when no child has layoutId "text"; a
                    // zero minHeight lets the child report its natural height.
                    measurables.first { it.layoutId == "text" }.measure(constraints.copy(minHeight = 0))
                } else {
                    null
                }
                val width = maxOf(textPlaceable?.width ?: 0, 0)
                val minHeight = SlotDimensions.minHeight.roundToPx()
                val textHeight = 0 + (textPlaceable?.height ?: 0)
                // Example: with a 56px minimum and 16px padding, a 30px text gives max(56, 46) =
                // 56 and a 50px text gives 66.
                val height = maxOf(minHeight, SlotDimensions.textVerticalPadding.roundToPx() + textHeight)
                val firstBaseline = textPlaceable?.get(FirstBaseline)
                val lastBaseline = textPlaceable?.get(LastBaseline)
                val placement = SlotPlacement(textPlaceable, null, this, width, height, firstBaseline, lastBaseline)
                layout(width, height, emptyMap(), placement)
            }
        }
    }
}
