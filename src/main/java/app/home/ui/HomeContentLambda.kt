/*
 * Defers a call to one of two AnalyticsTracker renderers, keeping every argument captured at
 * construction and supplying the invoking composer.
 */
package app.home.ui

import app.coroutines.DataStoreReceiver
import app.lists.AnalyticsTracker
import app.runtime.ComposeUtils
import app.runtime.UiComposer
import app.ui.ItemHolder
import app.ui.ItemLayout
import app.ui.ItemPadding
import app.ui.ItemState
import app.util.ComposableTypography
import app.util.ContentSlot
import app.util.ItemSlot
import kotlin.jvm.internal.Lambda

class HomeContentLambda(
    val scope: ContentSlot,
    val items: HomeOwner,
    val holder: ItemHolder,
    val firstArg: Any?,
    val secondArg: Any?,
    val theme: DataStoreReceiver,
    val enabled: Boolean,
    val content: Function1<Any?, Unit>,
    flags: Int,
    val kind: Int,
) : Lambda<Unit>(2), Function2<UiComposer, Int, Unit> {

    override fun invoke(composer: UiComposer, changed: Int) {
        when (kind) {
            // Kind 0 renders a section and needs holder, firstArg and secondArg to be ItemPadding,
            // ItemState and ItemSlot. Any other kind renders a header and needs ItemLayout and
            // ComposableTypography, so a mismatch throws ClassCastException.
            0 -> AnalyticsTracker.renderSection(scope, items, holder as ItemPadding, firstArg as ItemState, secondArg as ItemSlot, theme, enabled, content, composer, ComposeUtils.key(24967))
            else -> AnalyticsTracker.renderHeader(scope, items, holder, firstArg as ItemLayout, secondArg as ComposableTypography, theme, enabled, content, composer, ComposeUtils.key(1))
        }
    }
}
