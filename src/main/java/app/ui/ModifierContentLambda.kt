/*
 * Composable two-argument lambda that ignores the flags passed to it. Kind 0 draws Boxes.box with
 * the stored modifier, any other kind draws Widgets.content, with fixed changed flags 1 and 7.
 */
package app.ui

import runtime.ComposeUtils
import runtime.Composer
import uicore.Modifier
import widgets.Widgets

internal class ModifierContentLambda(
    private val modifier: Modifier,
    flags: Int,
    private val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val current = kind
        p1 as Composer
        (p2 as Number).toInt()
        if (current != 0) {
            Widgets.content(this.modifier, p1, ComposeUtils.updateChangedFlags(7))
        } else {
            Boxes.box(this.modifier, p1, ComposeUtils.updateChangedFlags(1))
        }
    }

}
