/*
 * Holds every argument of one UserInputFlag.textField call and, when the composer invokes it,
 * repeats that call with the stored values and the supplied composer. The incoming changed value
 * is not used; the flag words come from the stored flags and changedFlags instead.
 */
package app.home.ui2

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import app.home.ComposableBlock

class TextFieldRestartLambda(
    private val value: TextFieldValue,
    private val onClick: Function1<Any, Unit>,
    private val modifier: Modifier,
    private val textStyle: TextStyle,
    private val visualTransformation: VisualTransformation,
    private val onLayout: Function1<Any, Unit>,
    private val interactionSource: MutableInteractionSource,
    private val cursorBrush: Brush,
    private val softWrap: Boolean,
    private val maxLines: Int,
    private val minLines: Int,
    private val imeOptions: ImeOptions,
    private val keyboardActions: KeyboardActions,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val decorationBox: ComposableBlock,
    private val flags: Int,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The lowest bit is set on flags before both words pass through the runtime's
        // updateChangedFlags.
        val updatedFlags = updateChangedFlags(flags or 1)
        val changedRaw = updateChangedFlags(changedFlags)

        // Arguments are positional: their order must match textField's parameters, with the
        // composer and the two flag words last.
        UserInputFlag.textField(
            value,
            onClick,
            modifier,
            textStyle,
            visualTransformation,
            onLayout,
            interactionSource,
            cursorBrush,
            softWrap,
            maxLines,
            minLines,
            imeOptions,
            keyboardActions,
            enabled,
            readOnly,
            decorationBox,
            composer,
            updatedFlags,
            changedRaw,
        )
    }
}
