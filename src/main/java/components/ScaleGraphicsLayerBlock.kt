package components

import app.util5.AppUtils
import installreferrer.a0_2
import kotlin.math.abs
import q1.q0
import x0.x0_2

internal class ScaleGraphicsLayerBlock(
    private val scale: Float,
    private val pageSize: Int,
    private val layoutInfo: a0_2
) : (q0) -> Unit {

    override fun invoke(collectorTarget: q0) {
        collectorTarget.f(scale)
        collectorTarget.h(scale)
        val currentPageOffset = layoutInfo.i() - pageSize
        val truncatedOffset = abs(currentPageOffset + (layoutInfo.c.e as x0_2).f())
        // The offset is clamped to 0..1 before subtracting, so scaleDifference also stays in 0..1;
        // e.g. an offset of 0.25 gives 0.75.
        val scaleDifference = 1 - AppUtils.coerceInFloat(truncatedOffset, 0f, 1f)
        collectorTarget.b(a2.c_2.P(0.8f, 1f, scaleDifference))
    }
}
