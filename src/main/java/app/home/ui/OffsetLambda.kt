/*
 * Produces a layout whose size is the content size plus a fixed start offset, constrained against
 * size, and hands placement on to the measure scope.
 */
package app.home.ui

import app.measure.ConstraintMath
import app.tasks.LayoutScope
import kotlin.jvm.internal.Lambda

class OffsetLambda(
    val layout: LayoutScope,
    val size: Long,
    val startX: Int,
    val startY: Int,
    val kind: Int,
) : Lambda<Any?>(3), Function3<Int, Int, Function1<Any?, Unit>, Any?> {

    override fun invoke(
        width: Int,
        height: Int,
        placement: Function1<Any?, Unit>,
    ): Any? {
        when (kind) {
            0, 1 -> {
                // With startX 8 and width 100, constrainWidth receives 108; no alignment lines are
                // passed.
                val x = ConstraintMath.constrainWidth(startX + width, size)
                val y = ConstraintMath.constrainHeight(startY + height, size)
                return layout.measureScope.layout(x, y, emptyMap(), placement)
            }
            else -> {
                val x = ConstraintMath.constrainWidth(startX + width, size)
                val y = ConstraintMath.constrainHeight(startY + height, size)
                return layout.measureScope.layout(x, y, emptyMap(), placement)
            }
        }
    }
}
