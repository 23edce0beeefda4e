/*
 * Exposes a FlowCombiner as PaddingValues. For each side it asks the combiner for an amount under
 * the stored density and converts it to Dp with that same density. Left and right also take the
 * layout direction. Equality and hashCode use only the combiner and density, so two wrappers built
 * from equal inputs compare equal.
 */
package app.ui

import unit.density.Density
import units.Dp
import unit.density.LayoutDirection

internal class InsetsPaddingValues(
    private val insets: FlowCombiner,
    private val density: Density,
) : PaddingValues {

    override fun calculateTopPadding(): Dp {
        return density.toDp(insets.getTop(density))
    }

    override fun calculateBottomPadding(): Dp {
        return density.toDp(insets.getBottom(density))
    }

    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp {
        return density.toDp(insets.getLeft(density, layoutDirection))
    }

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp {
        return density.toDp(insets.getRight(density, layoutDirection))
    }

    override fun equals(other: Any?): Boolean = other is InsetsPaddingValues && insets == other.insets && density == other.density

    override fun hashCode(): Int {
        var result = insets.hashCode()
        result = 31 * result + density.hashCode()
        return result
    }

    override fun toString(): String = "InsetsPaddingValues(insets=$insets, density=$density)"
}
