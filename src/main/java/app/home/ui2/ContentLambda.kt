/*
 * Builds the inner content of a text field: it skips when nothing changed, otherwise assembles a
 * modifier chain and passes it, with a nested content lambda, to SimpleLayout. The chain combines
 * a minimum-height and size modifier, a scroll slot chosen by the layout state's orientation, the
 * four decoration slot modifiers, a style modifier and a bring-into-view registration. Each pass
 * reads and then overwrites layoutState.previousSelection, so the cursor choice depends on the
 * selection stored by the pass before.
 */
package app.home.ui2

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Density
import app.home.LambdaFactory
import app.dispatch2.DispatchingLambda
import app.home.layouts.SimpleLayout
import app.home.modifiers.TextStyleModifierLambda
import app.home.selection.TextFieldScroller

class ContentLambda(
    private val state: ContentState,
    private val style: TextStyle,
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
        // Compose skip rule: when the low bits of changed report the parameters unchanged and the
        // composer is skipping, the whole group is skipped and nothing below runs.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val modifier = Modifier.heightIn(min = state.density.value)
        val contentLambdaAction = ContentLambdaAction(width, height, style)
        val contentMapLambda = modifier.composed(factory = contentLambdaAction)
        val stateChanged = composer.changed(state)
        var remembered = composer.rememberedValue()
        // The dispatching lambda is kept across recompositions and rebuilt only when state differs
        // from last time or nothing is remembered yet, so the scroll slots receive a stable
        // instance.
        if (stateChanged || remembered === Composer.Empty) {
            remembered = DispatchingLambda(state, 8)
            composer.updateRememberedValue(remembered)
        }
        val dispatchingMapLambda = remembered as Function0<*>
        val orientation = layoutState.orientation.value
        val textSelection = value.selection
        // Follow whichever end of the selection moved since the last pass
        var cursorOffset = textSelection.start
        val lastSelection = layoutState.previousSelection
        // Example: with previous (2,5), a new (2,7) gives the end 7, a new (3,5) gives the start
        // 3, and an unchanged (2,5) falls back to min, 2.
        if (cursorOffset == lastSelection.start) {
            cursorOffset = textSelection.end
            if (cursorOffset == lastSelection.end) {
                cursorOffset = textSelection.min
            }
        }
        // Stored only after the comparison above, so the next pass compares against this pass's
        // selection.
        layoutState.previousSelection = value.selection
        val transformedValue = TextTransforms.filter(offsetMapping, value.annotatedString)
        val scrollableSlot = when (orientation) {
            Orientation.Vertical -> VerticalScrollableSlot(layoutState, cursorOffset, transformedValue, dispatchingMapLambda)
            Orientation.Horizontal -> ScrollableSlot(layoutState, cursorOffset, transformedValue, dispatchingMapLambda)
        }
        // Modifiers apply in chain order, so moving a slot changes which modifiers wrap it.
        val bindDecorations = com.bumptech.glide.d_2.h(contentMapLambda).then(scrollableSlot).then(leadingSlot).then(trailingSlot)
        val bindModifier = bindDecorations.composed(factory = TextStyleModifierLambda(style, 3)).then(prefixSlot).then(suffixSlot)
        val bringIntoView = bindModifier.bringIntoViewRequester(registry)
        val decorationContent = LambdaFactory.create(-363167407, ContentInner(scroller, state, readOnly, enabled, onValueChange, value, keyboard, density, height), composer)
        SimpleLayout.layout(bringIntoView, decorationContent, composer, 48)
    }
}
