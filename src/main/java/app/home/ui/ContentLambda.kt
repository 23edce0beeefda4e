/*
 * Wraps several item renderers behind one callable that takes a composer and a change mask, and
 * kind picks the branch. The constructors set kind (4 for a Function0 owner, 5 for a Segment
 * owner, or any value passed in) along with owner and index, which the chosen branch casts and
 * reads. Kinds 0 to 2 treat index as a global position inside sections, while the other kinds use
 * it as a change mask or pass it on.
 */
package app.home.ui

import app.debug3.ClickAction
import app.debug3.FlightKeys
import app.debug3.NavigationKeys
import app.home.ItemsContent
import app.home.ItemsProvider
import app.home.ItemsScope
import app.lambdas.ComposableItem
import app.pages.ComposableSlot
import app.pages.PageContent
import app.pages.PageProvider
import app.runtime.ComposeUtils
import app.runtime.UiComposer
import app.runtime.UiComposerImpl
import app.segments.ComposeLambdaFactory
import app.widgets.ContentProviders
import app.widgets.IconButtons
import com.ixnerex.whitelabel.debug.domain.Segment
import kotlin.jvm.internal.Lambda

class ContentLambda : Lambda<Unit>, Function2<UiComposer, Int, Unit> {

    /**
     * Selects the branch in invoke; owner must be the type that branch casts to, or invoke throws
     * ClassCastException.
     */
    val kind: Int
    val owner: Any
    val index: Int

    constructor(index: Int, owner: Function0<*>) : super(2) {
        kind = 4
        this.owner = owner
        this.index = index
    }

    constructor(owner: Segment, index: Int, changed: Int) : super(2) {
        kind = 5
        this.owner = owner
        this.index = index
    }

    constructor(owner: Any, index: Int, kind: Int) : super(2) {
        this.kind = kind
        this.owner = owner
        this.index = index
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: UiComposer, changed: Int) {
        when (kind) {
            0 -> {
                // Skips when the low two bits of changed equal 2 and the composer reports
                // skipping; changed 6 gives 6 and 3 = 2, so a skipping composer skips the group.
                if ((changed and 3) == 2 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipGroup()
                } else {
                    val provider = owner as ListItemProvider
                    val section = provider.factory.intervals.intervalAt(index)
                    // Converts the global index into a position within its section: index 7 in a
                    // section starting at 5 gives 2.
                    val localIndex = index - section.startIndex
                    (section.value as ItemContent).item.invoke(provider.pool, localIndex, composer, 0)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipGroup()
                } else {
                    val section = (owner as ItemsProvider).factory.intervals.intervalAt(index)
                    val localIndex = index - section.startIndex
                    (section.value as ItemsContent).item.invoke(ItemsScope, localIndex, composer, 6)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipGroup()
                } else {
                    // Unlike kinds 0 and 1, the intervals come from currentIntervals() rather than
                    // a stored intervals property.
                    val section = (owner as PageProvider).factory.currentIntervals().intervalAt(index)
                    val localIndex = index - section.startIndex
                    (section.value as PageContent).item.invoke(ComposableSlot, localIndex, composer, 0)
                }
            }
            3 -> {
                // Bits 0, 1 and 3 are tested against 2, so changed 10 (0xa) gives 10 and always
                // renders.
                if ((changed and 0xb) == 2 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipGroup()
                } else {
                    // Index serves as a change mask here: 0x70 shifted right by 3 and masked with
                    // 0xe gives 0xe, which is combined with 0x30000 into 0x3000e.
                    IconButtons.iconButton(owner as ClickAction, null, false, null, FlightKeys.content, composer, ((index shr 3) and 0xe) or 0x30000, 30)
                }
            }
            4 -> {
                if ((changed and 0xb) == 2 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipGroup()
                } else {
                    IconButtons.iconButton(owner as Function0<*>, null, false, null, NavigationKeys.content, composer, ((index shr 3) and 0xe) or 0x30000, 30)
                }
            }
            // Forwards index unchanged and does no skip check of its own.
            5 -> ComposeLambdaFactory.render(owner as Segment, index, composer, ComposeUtils.key(1))
            6 -> {
                if ((changed and 0xb) == 2 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipGroup()
                } else {
                    (owner as ComposableItem).invoke(composer, (index shr 9) and 0xe)
                }
            }
            else -> ContentProviders.provide(owner as Function2<UiComposer, Int, Unit>, composer, ComposeUtils.key(index or 1))
        }
    }
}
