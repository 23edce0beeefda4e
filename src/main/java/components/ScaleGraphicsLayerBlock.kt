/*
 * Graphics-layer block for a pager item: it sets a uniform scale and fades alpha between 0.8 and 1
 * by how far the pager's current position is from the page number held in pageSize.
 */
package components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.util.lerp
import kotlin.math.abs

internal class ScaleGraphicsLayerBlock(
    private val scale: Float,
    private val pageSize: Int,
    private val layoutInfo: PagerState
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(collectorTarget: GraphicsLayerScope) {
        collectorTarget.scaleX = scale
        collectorTarget.scaleY = scale
        // Example: currentPage 2, pageSize 2, fraction -0.4 gives distance 0.4, factor 0.6 and
        // alpha 0.92; any distance of 1 or more clamps to factor 0 and alpha 0.8.
        val currentPageOffset = layoutInfo.currentPage - pageSize
        val truncatedOffset = abs(currentPageOffset + layoutInfo.currentPageOffsetFraction)
        val scaleDifference = 1 - truncatedOffset.coerceIn(0f, 1f)
        collectorTarget.alpha = lerp(0.8f, 1f, scaleDifference)
    }
}
