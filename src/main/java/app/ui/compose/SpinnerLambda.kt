/*
 * Composable lambda object that, when invoked, passes its stored modifier, width, color, height,
 * slot and footer to b.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.bumptech.glide.b

internal class SpinnerLambda(
    private val modifier: Modifier,
    private val width: Dp,
    private val color: Color,
    private val height: Dp,
    private val slot: () -> Unit,
    private val footer: @Composable () -> Unit,
    private val changedFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments go in constructor order, with color between width and height, so b's parameter
        // order must line up.
        b(
            modifier,
            width,
            color,
            height,
            slot,
            footer
        )
    }
}
