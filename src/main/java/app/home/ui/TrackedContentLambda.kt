/*
 * Captures every argument of FlowUtils.renderList and replays the call with the composer it is
 * invoked with.
 */
package app.home.ui

import app.coroutines.DataStoreReceiver
import app.lists.FlowUtils
import app.runtime.ComposeUtils
import app.runtime.UiComposer
import app.ui.ItemHolder
import app.ui.ItemLayout
import app.ui.ItemState
import app.util.ComposableTypography
import app.util.ContentSlot
import app.util.ItemSlot
import kotlin.jvm.internal.Lambda

class TrackedContentLambda(
    val scope: ContentSlot,
    val owner: HomeOwner,
    val holder: ItemHolder,
    val enabled: Boolean,
    val state: DataStoreReceiver,
    val flag: Boolean,
    val colors: ItemSlot,
    val shapes: ItemState,
    val typography: ComposableTypography,
    val dimens: ItemLayout,
    val content: Function1<Any?, Unit>,
    val changed: Int,
    val changedExtra: Int,
    val defaults: Int,
) : Lambda<Unit>(2), Function2<UiComposer, Int, Unit> {

    override fun invoke(composer: UiComposer, changed: Int) {
        // this.changed is the stored mask, not the invoke parameter, which goes unused; it is
        // combined with 1 before keying, changedExtra is keyed as is, and defaults passes through
        // unchanged.
        FlowUtils.renderList(scope, owner, holder, enabled, state, flag, colors, shapes, typography, dimens, content, composer, ComposeUtils.key(this.changed or 1), ComposeUtils.key(changedExtra), defaults)
    }
}
