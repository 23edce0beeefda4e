/*
 * Placement callback that puts one measured Placeable at the origin of the PlacementScope it
 * receives, with kind selecting the placement call. ComposeSwitchLambda's branch 2 builds it with
 * kind 10.
 */
package app.ui

import layout.Placeable
import layout.PlacementScope

internal class PlaceableAction(
    private val placeable: Placeable,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(scope: Any?) {
        val placeableScope = scope as PlacementScope
        // Kind 2 uses placeAt with a packed offset of 0L, and kind 6 uses placeWithLayer. Kinds 5,
        // 8 and 12 upward, including any value outside 0..16, use placeRelative; the rest use
        // place. Every offset is zero.
        when (kind) {
            0 -> placeableScope.place(placeable, 0, 0)
            1 -> placeableScope.place(placeable, 0, 0)
            2 -> placeableScope.placeAt(placeable, 0L)
            3 -> placeableScope.place(placeable, 0, 0)
            4 -> placeableScope.place(placeable, 0, 0)
            5 -> placeableScope.placeRelative(placeable, 0, 0)
            6 -> placeableScope.placeWithLayer(placeable, 0, 0)
            7 -> placeableScope.place(placeable, 0, 0)
            8 -> placeableScope.placeRelative(placeable, 0, 0)
            9 -> placeableScope.place(placeable, 0, 0)
            10 -> placeableScope.place(placeable, 0, 0)
            11 -> placeableScope.place(placeable, 0, 0)
            12 -> placeableScope.placeRelative(placeable, 0, 0)
            13 -> placeableScope.placeRelative(placeable, 0, 0)
            14 -> placeableScope.placeRelative(placeable, 0, 0)
            15 -> placeableScope.placeRelative(placeable, 0, 0)
            16 -> placeableScope.placeRelative(placeable, 0, 0)
            else -> placeableScope.placeRelative(placeable, 0, 0)
        }
    }

}
