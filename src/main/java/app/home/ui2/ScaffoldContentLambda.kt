/*
 * Wraps a ContentLambda built from every field except content and hands it to the content block,
 * which decides where the inner text content is placed. All other fields pass through unchanged.
 */
package app.home.ui2

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Density
import app.home.ComposableBlock
import app.home.LambdaFactory
import app.home.selection.TextFieldScroller

class ScaffoldContentLambda(
    private val content: ComposableBlock,
    private val state: ContentState,
    private val textStyle: TextStyle,
    private val width: Int,
    private val height: Int,
    private val layoutState: TextLayoutState,
    private val value: TextFieldValue,
    private val offsetMapping: VisualTransformation,
    private val leadingSlot: Modifier,
    private val trailingSlot: Modifier,
    private val prefixSlot: Modifier,
    private val suffixSlot: Modifier,
    private val registry: BringIntoViewRequester,
    private val scroller: TextFieldScroller,
    private val readOnly: Boolean,
    private val enabled: Boolean,
    private val onValueChange: Function1<Any, Unit>,
    private val keyboard: OffsetMapping,
    private val density: Density,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skips the whole group when the composer reports the parameters unchanged and is
        // skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Arguments are positional and follow ContentLambda's constructor order, so a field added
        // there must be added here in the same spot.
        val inner = LambdaFactory.create(
            2032502107,
            ContentLambda(state, textStyle, width, height, layoutState, value, offsetMapping, leadingSlot, trailingSlot, prefixSlot, suffixSlot, registry, scroller, readOnly, enabled, onValueChange, keyboard, density),
            composer
        )
        content.invoke(inner, composer, 6)
    }
}
