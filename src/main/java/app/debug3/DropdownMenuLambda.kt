/*
 * Renders an exposed dropdown in Compose style, with one class serving as both the box content and
 * the menu content. The box branch reads the selected index to pick the shown text. It builds an
 * anchor text field whose pointer input and semantics share one toggle handler. It then opens the
 * menu, whose content is a new instance of this class with kind 0 that emits one item per string.
 * Both branches first let the composer skip unchanged groups, and they cache handlers through
 * rememberedValue and updateRememberedValue so callbacks are rebuilt only when their inputs
 * change.
 */
package app.debug3

import app.home.ui.StateFactory
import icons.TrailingIconLambda
import input.PointerInputModifiers
import kotlin.jvm.internal.Lambda
import app.home.ComposableLambda
import material.DropdownMenuItems
import material.ExposedDropdownMenuBoxScope
import material.TextFields
import menu.ExpandToggleLambda
import anchor.AnchorSemanticsLambda
import gestures.ToggleGestureLambda
import options.FlowCombiner
import runtime.Composer
import runtime.ComposerEmpty
import runtime.ComposerImpl
import runtime.MutableState
import semantics.SemanticsModifiers
import app.webcontent.EmptyModifier

/**
 * Kind 0 draws the menu items; any other kind draws the anchor text field and the menu.
 * The roles of the two states swap between the kinds: the box passes them on to the
 * item content in the order (selected index, expanded).
 */
class DropdownMenuLambda(
    @JvmField val items: List<*>,
    @JvmField val firstState: MutableState<*>,
    @JvmField val secondState: MutableState<*>,
    @JvmField val kind: Int
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Nothing changed and the composer may skip this group
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Every entry of items must be a String, or the cast below throws.
                    items.forEachIndexed { index, item ->
                        val text = item as String
                        val itemText = ComposableLambda.composableLambda(-1835310327, ItemTextLambda(text, 0, 0.toByte()), composer)
                        val impl = composer as ComposerImpl
                        val selectedIndex = firstState
                        val expanded = secondState
                        // The remembered click handler is rebuilt when the selected-index state,
                        // this item's index or the expanded state changes; otherwise the cached
                        // one is reused.
                        val invalid = impl.changed(selectedIndex) or impl.changed(index) or impl.changed(expanded)
                        var onClick = impl.rememberedValue()
                        // The empty sentinel marks a slot with nothing remembered yet, so the
                        // handler is created on the first composition.
                        if (invalid || onClick === ComposerEmpty.empty) {
                            onClick = FlowCombiner(index, selectedIndex, expanded)
                            impl.updateRememberedValue(onClick)
                        }
                        DropdownMenuItems.dropdownMenuItem(itemText, onClick as () -> Unit, null, false, null, null, impl, 6)
                    }
                }
            }
            else -> {
                val scope = p1 as ExposedDropdownMenuBoxScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When the bits under mask 0xe are zero, the composer is asked whether scope
                // changed and 4 or 2 is added. For example, changed=0 with an unchanged scope
                // gives dirty=2.
                val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2) else changed
                // For example, dirty=18 gives 18 and 0x5b = 18, so the group is skipped when the
                // composer is skipping.
                if ((dirty and 0x5b) == 18 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val selectedIndex = secondState
                    // The state value must be a Number within items' bounds, or the cast or list
                    // lookup throws.
                    val selectedText = items[(selectedIndex.value as Number).toInt()] as String
                    val focusModifier = androidx.compose.ui.focus.a_2.a(scope.focusRequester)
                    val expanded = scope.expanded
                    // The same toggle instance drives both the pointer gesture and the semantics
                    // action, so tapping and the accessibility action run the same handler.
                    val toggle = ExpandToggleLambda(2, scope.onExpandedChange, scope.menuState, expanded)
                    val expandedLabel = scope.expandedLabel
                    val collapsedLabel = scope.collapsedLabel
                    val toggleLabel = scope.toggleLabel
                    val anchorInfo = scope.anchorInfo
                    val gesture = ToggleGestureLambda(toggle, null, 10)
                    val anchorModifier = androidx.compose.foundation.layout.d_2.d(
                        focusModifier.then(
                            SemanticsModifiers.semantics(
                                PointerInputModifiers.pointerInput(EmptyModifier.instance, toggle, gesture),
                                false,
                                AnchorSemanticsLambda(expanded, expandedLabel, collapsedLabel, toggleLabel, toggle, anchorInfo)
                            )
                        ),
                        1.0f
                    )
                    val expandedState = firstState
                    // The field shows the selected string. Its trailing icon content reads
                    // expandedState.
                    TextFields.textField(
                        selectedText, DropdownSingletons.onValueChange, anchorModifier, false, true, null,
                        ComposableLambda.composableLambda(-639727540, TrailingIconLambda(expandedState, 4), composer),
                        null, null, null, false, 0, 0, null, null, composer, 805330992, 0, 8388072
                    )
                    // The value is read here, so the menu's visibility follows the expanded state
                    // on each recomposition.
                    val isExpanded = expandedState.value as Boolean
                    val impl = composer as ComposerImpl
                    val invalid = impl.changed(expandedState)
                    var onDismiss = impl.rememberedValue()
                    // The dismiss handler is rebuilt only when the composer reports expandedState
                    // as changed or the slot is empty.
                    if (invalid || onDismiss === ComposerEmpty.empty) {
                        onDismiss = StateFactory(expandedState, 7)
                        impl.updateRememberedValue(onDismiss)
                    }
                    // The last argument shifts dirty left by 3 and keeps the bits under 0x70, then
                    // ORs in 6. For example, dirty=4 gives 38 and dirty=2 gives 22.
                    scope.exposedDropdownMenu(
                        isExpanded, onDismiss as () -> Unit, null, null, false, null, 0L, 0.0f, 0.0f,
                        ComposableLambda.composableLambda(-895205165, DropdownMenuLambda(items, selectedIndex, expandedState, 0), impl),
                        impl, 0, 6 or ((dirty shl 3) and 0x70)
                    )
                }
            }
        }
    }
}
