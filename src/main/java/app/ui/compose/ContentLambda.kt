/*
 * Composable lambda object that draws its content over a blurred, rounded backdrop. The Box wraps
 * its content, and the Spacer fills the Box, so the backdrop matches the content's bounds. The
 * backdrop is blurred by borderWidth and filled with backgroundColor in a shape whose corner
 * radius is size.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal class ContentLambda(
    private val backgroundColor: Color,
    private val size: Dp,
    private val borderWidth: Dp,
    private val content: @Composable () -> Unit,
    private val changedFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier.wrapContentSize()
        ) {
            // Blurred rounded background drawn behind the content
            Spacer(
                Modifier
                    .matchParentSize()
                    .blur(borderWidth)
                    .background(backgroundColor, RoundedCornerShape(size))
            )
            // Emitted after the Spacer, so it draws on top, and because the Box wraps content,
            // this call sets the backdrop's size.
            content()
        }
    }
}
