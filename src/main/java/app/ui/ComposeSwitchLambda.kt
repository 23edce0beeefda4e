/*
 * Packs thirteen behaviours into one Function3, where caseIndex picks the branch and the single
 * captured value is cast to whatever that branch needs. Most branches run inside composition with
 * a Modifier or scope, a Composer and changed flags. They use the remember pattern: read the next
 * slot, rebuild only when a keyed input changed or the slot is empty, store it, and close the
 * group. Branches 2 and 11 act as measure policies instead. Branch 7 updates or removes a section
 * in a SectionsAdapter. Branch 3 creates a branch-2 instance that measures using its
 * MagnifierState.
 */
package app.ui

import actions.MultiActionLambda
import adapters.SectionsAdapter
import androidx.compose.foundation.layout.FillElement
import animation.AnimationSpec
import animation.Animations
import animation.Segment
import home2.MagnifierLambda
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import app.home.ComposableLambda
import fonts.DefaultFontResolver
import fonts.FontResolver
import fonts.FontWeight
import gestures.ClickAction
import helpers.NodeHelpers
import layout.Measurable
import layout.ScreenFlowSource
import magnifier.MagnifierModifierLambda
import material.ContentWrappers
import material.DatePickerState
import material.DatePickers
import material.OffsetLambda
import material.TabDefaults
import material.TabPosition
import mathutil.Ranges
import nodes.NodeSetters
import placement.PlacementTarget
import platform.CompositionLocals
import runtime.ComposeUtils
import runtime.Composer
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.Effects
import runtime.MutableLongState
import runtime.MutableState
import runtime.ScopeHolder
import runtime.SharedInstances
import runtime.State
import selection.MagnifierDefaults
import selection.SelectionManager
import text.TextStyle
import textfield.MagnifierState
import textfield.PlacementLambda
import textfield.TextSizes
import uicore.Alignments
import uicore.BaseModifier
import uicore.ComposedModifiers
import uicore.Modifier
import units.Constraints
import unit.density.Density
import units.Dp
import units.IntSize
import unit.density.LayoutDirection

/**
 * captured is the only per-instance value, and its expected type depends on caseIndex. Passing the
 * wrong type throws ClassCastException when the branch casts it.
 */
internal class ComposeSwitchLambda(
    private val captured: Any,
    private val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Fixes caseIndex at 10, the box-content branch; the Int argument is not stored and does not
     * affect which branch runs.
     */
    constructor(content: ComposableLambda, unused: Int) : this(content as Any, 10)

    /**
     * Fixes caseIndex at 4, so the given function becomes the onClick handed to ClickAction.
     */
    constructor(captured: Function0<Unit>) : this(captured as Any, 4)

    /**
     * The arguments differ by branch: composition branches get (modifier or scope, composer,
     * flags), branches 2 and 11 get (measure scope, measurable, constraints), and branch 7 gets
     * (items, related items, section id).
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val index = caseIndex
        // Returned only by branch 7 when no section id is given; every other path returns Unit or
        // a built object.
        var noResult: Any? = null
        // Synthesis value handed to the font resolver in branch 3 when the style sets no
        // fontSynthesis.
        var defaultSynthesis = 1
        val unitResult = Unit
        val empty = ComposerConstants.Empty
        // Position counter for branch 7's removal search; starting at 0 makes it equal the index
        // of the first matching section.
        var removeIndex = 0
        val target = captured
        when (index) {
            0 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                // The group key is fixed per branch, so the remembered slot read below is compared
                // against what this branch stored in its own group last time.
                impl.startReplaceGroup(-1608161351)
                val callback = target as Function1<*, *>
                val changed = impl.changed(callback)
                var remembered = impl.rememberedValue()
                // When changed reports false and a value is already stored, the earlier
                // ContentSlotAction is reused rather than rebuilt.
                if (changed || remembered == empty) {
                    remembered = ContentSlotAction(callback)
                    impl.updateRememberedValue(remembered)
                }
                val action = remembered as ContentSlotAction
                impl.end(false)
                return action
            }
            1 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-1415685722)
                // Same remember pattern as branch 0, but the stored FlowCombiner is wrapped in a
                // FlowCombinerAction, as CachedPaintLambda does with a holder's combiner.
                val combiner = target as FlowCombiner
                val changed = impl.changed(combiner)
                var remembered = impl.rememberedValue()
                if (changed || remembered == empty) {
                    remembered = FlowCombinerAction(combiner)
                    impl.updateRememberedValue(remembered)
                }
                val action = remembered as FlowCombinerAction
                impl.end(false)
                return action
            }
            2 -> {
                val scope = p1 as ScreenFlowSource
                val measurable = p2 as Measurable
                val constraints = (p3 as Constraints).value
                // measuredSize packs width in the upper 32 bits and height in the lower 32. For
                // example, width 200 and height 50, with widths allowed in 0..100 and heights in
                // 0..80, clamp to 100 and 50.
                val size = (target as MagnifierState).measuredSize
                // raises the minimum bounds to the stored size, clamped into the incoming bounds
                val placeable = measurable.measure(Constraints.copyDefault(constraints, Ranges.clamp((size shr 32).toInt(), Constraints.minWidth(constraints), Constraints.maxWidth(constraints)), 0, Ranges.clamp((size and 0xFFFFFFFFL).toInt(), Constraints.minHeight(constraints), Constraints.maxHeight(constraints)), 0, 10))
                // Reports exactly the measured placeable's size, and PlaceableAction kind 10 puts
                // it at the origin.
                return scope.layout(placeable.width, placeable.height, emptyMap(), PlaceableAction(placeable, 10))
            }
            3 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(1582736677)
                // Density, font resolver and layout direction are read from composition locals on
                // each pass; they feed both the remembered values and the comparison against the
                // state below.
                val density = impl.consume(CompositionLocals.density) as Density
                val fontResolver = impl.consume(CompositionLocals.fontResolver) as FontResolver
                val layoutDirection = impl.consume(CompositionLocals.layoutDirection) as LayoutDirection
                val style = target as TextStyle
                // Uses or rather than || so both changed calls run every time, keeping the
                // composer's reads in the same order on each pass.
                val styleChanged = impl.changed(style) or impl.changed(layoutDirection)
                var rememberedStyle = impl.rememberedValue()
                // The resolved style is recomputed only on first composition or when the style or
                // layout direction changed.
                if (styleChanged || rememberedStyle == empty) {
                    rememberedStyle = com.bumptech.glide.c_2.A(style, layoutDirection)
                    impl.updateRememberedValue(rememberedStyle)
                }
                val resolvedStyle = rememberedStyle as TextStyle
                val fontChanged = impl.changed(fontResolver) or impl.changed(resolvedStyle)
                var rememberedTypeface = impl.rememberedValue()
                // The typeface State is keyed on the resolver and the resolved style. A missing
                // weight, font style or synthesis falls back to FontWeight.Default, 0 and
                // defaultSynthesis (1).
                if (fontChanged || rememberedTypeface == empty) {
                    val spanStyle = resolvedStyle.spanStyle
                    val fontFamily = spanStyle.fontFamily
                    val fontWeight = spanStyle.fontWeight
                    val weight = if (fontWeight == null) FontWeight.Default else fontWeight
                    val fontStyle = spanStyle.fontStyle
                    val styleValue = fontStyle?.value ?: 0
                    val fontSynthesis = spanStyle.fontSynthesis
                    val synthesisValue = fontSynthesis?.value ?: defaultSynthesis
                    // The cast requires the composition-local resolver to be a
                    // DefaultFontResolver; any other resolver type throws here.
                    rememberedTypeface = (fontResolver as DefaultFontResolver).resolve(fontFamily, weight, styleValue, synthesisValue)
                    impl.updateRememberedValue(rememberedTypeface)
                }
                val typefaceState = rememberedTypeface as State
                var rememberedState = impl.rememberedValue()
                // The MagnifierState is created once, with no keys. Later input changes mutate
                // this same instance below instead of replacing it.
                if (rememberedState == empty) {
                    val typeface = typefaceState.value
                    val newState = MagnifierState()
                    rememberedState = newState
                    newState.layoutDirection = layoutDirection
                    newState.density = density
                    newState.fontResolver = fontResolver
                    newState.style = style
                    newState.typeface = typeface
                    newState.measuredSize = TextSizes.compute(style, density, fontResolver)
                    impl.updateRememberedValue(rememberedState)
                }
                val state = rememberedState as MagnifierState
                val typeface = typefaceState.value
                // If any of the five inputs differs from what the state holds, all five are copied
                // in and measuredSize is recomputed; branch 2 reads that size on its next measure.
                if (layoutDirection != state.layoutDirection || density != state.density || fontResolver != state.fontResolver || resolvedStyle != state.style || typeface != state.typeface) {
                    state.layoutDirection = layoutDirection
                    state.density = density
                    state.fontResolver = fontResolver
                    state.style = resolvedStyle
                    state.typeface = typeface
                    state.measuredSize = TextSizes.compute(resolvedStyle, density, fontResolver)
                }
                // Keyed on the state's identity. Because the state is mutated in place, the
                // branch-2 function built here keeps the same object and sees each recomputed
                // measuredSize.
                val stateChanged = impl.changedInstance(state)
                var rememberedMeasure = impl.rememberedValue()
                if (stateChanged || rememberedMeasure == empty) {
                    rememberedMeasure = ComposeSwitchLambda(state, 2)
                    impl.updateRememberedValue(rememberedMeasure)
                }
                val measure = rememberedMeasure as Function3<*, *, *, *>
                val result = androidx.compose.ui.layout.a_2.b(BaseModifier.Instance, measure)
                impl.end(false)
                return result
            }
            4 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                // Unlike the other branches this one opens its group with startReplaceableGroup;
                // it is still closed with end(false).
                impl.startReplaceableGroup(1670070704)
                var rememberedLong = impl.rememberedValue()
                if (rememberedLong == empty) {
                    // The long state starts at 0 and is created only on first composition; it is
                    // passed with the coroutine scope and onClick into ClickAction.
                    rememberedLong = ComposeUtils.longStateOf(0L)
                    impl.updateRememberedValue(rememberedLong)
                }
                val longState = rememberedLong as MutableLongState
                var rememberedScope = impl.rememberedValue()
                if (rememberedScope == empty) {
                    val scope = Effects.createScope(impl)
                    // The scope is stored wrapped in ScopeHolder, and the read below unwraps it
                    // through .scope.
                    val holder = ScopeHolder(scope)
                    impl.updateRememberedValue(holder)
                    rememberedScope = holder
                }
                val coroutineScope = (rememberedScope as ScopeHolder).scope
                val onClick = target as Function0<*>
                val result = androidx.compose.foundation.a_2.e(modifier, false, null, ClickAction(coroutineScope, longState, onClick), 7)
                impl.end(false)
                return result
            }
            5 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()

                // Masking with 0x51 keeps bits 0, 4 and 6, so the result is 16 only when bit 4 is
                // set and bits 0 and 6 are clear. For example, flags 0x12 give 16 and may skip,
                // while 0x11 give 0x11 and always draw the picker.
                if ((changedFlags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    // Matching flags alone are not enough; the date picker is skipped only when
                    // the composer also reports skipping.
                    if (impl.skipping()) {
                        impl.skipToGroupEnd()
                        return unitResult
                    }
                }
                // The date picker gets the captured DatePickerState, null or false for every
                // optional argument, and changed flags 0.
                DatePickers.datePicker(target as DatePickerState, null, null, null, null, false, null, composer, 0)
                return unitResult
            }
            6 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val manager = target as SelectionManager
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(1980580247)
                val density = impl.consume(CompositionLocals.density) as Density
                var rememberedSize = impl.rememberedValue()
                if (rememberedSize == empty) {
                    // One MutableState holding IntSize(0) at first; the same state object is
                    // handed to both the provider and the size callback below.
                    rememberedSize = ComposeUtils.mutableStateOf(IntSize(0L), SharedInstances.policy)
                    impl.updateRememberedValue(rememberedSize)
                }
                val sizeState = rememberedSize as MutableState
                // The provider is rebuilt when the manager instance changes, and the size callback
                // when density changes; each has its own slot and key.
                val managerChanged = impl.changedInstance(manager)
                var rememberedProvider = impl.rememberedValue()
                if (managerChanged || rememberedProvider == empty) {
                    rememberedProvider = MultiActionLambda(12, manager, sizeState)
                    impl.updateRememberedValue(rememberedProvider)
                }
                val provider = rememberedProvider as Function0<*>
                val densityChanged = impl.changed(density)
                var rememberedCallback = impl.rememberedValue()
                if (densityChanged || rememberedCallback == empty) {
                    rememberedCallback = MagnifierLambda(density, sizeState, 4)
                    impl.updateRememberedValue(rememberedCallback)
                }
                val onSizeChanged = rememberedCallback as Function1<*, *>
                val converter = MagnifierDefaults.converter
                val result = ComposedModifiers.composed(modifier, MagnifierModifierLambda(5, provider, onSizeChanged))
                impl.end(false)
                return result
            }
            7 -> {
                // Branch 7 runs outside composition; its arguments are nullable lists and a
                // nullable section id.
                val items = p1 as List<*>?
                val relatedItems = p2 as List<*>?
                val sectionId = p3 as String?
                val adapter = target as SectionsAdapter
                // With both items and an id, the first section whose id matches is replaced by a
                // copy carrying the new items and relatedItems, and notifyItemChanged is sent. If
                // no section matches, the list is left untouched but Unit is still returned.
                if (items != null) {
                    val updated: Unit?
                    if (sectionId != null) {
                        val sections = adapter.sections
                        val iterator = sections.iterator()
                        var position = 0
                        while (true) {
                            if (!iterator.hasNext()) {
                                // -1 marks that no section has this id; on a match the loop breaks
                                // with position equal to that section's index.
                                position = -1
                                break
                            }
                            if ((iterator.next() as DespegarSection).id == sectionId) {
                                break
                            }
                            position++
                        }
                        if (position != -1) {
                            sections[position] = (sections[position] as DespegarSection).copy(items = items, relatedItems = relatedItems)
                            adapter.notifyItemChanged(position)
                        }
                        updated = unitResult
                    } else {
                        updated = null
                    }
                    // updated is null only when sectionId is null; the removal path below is then
                    // skipped as well, so the call returns null.
                    if (updated != null) {
                        return updated
                    }
                }
                // Reached with a non-null id only when items is null. It removes the first section
                // with that id and sends notifyItemRemoved at the same index.
                if (sectionId != null) {
                    val sections = adapter.sections
                    val iterator = sections.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            removeIndex = -1
                            break
                        }
                        if ((iterator.next() as DespegarSection).id == sectionId) {
                            break
                        }
                        removeIndex++
                    }
                    if (removeIndex != -1) {
                        sections.removeAt(removeIndex)
                        adapter.notifyItemRemoved(removeIndex)
                    }
                    return unitResult
                }
                return noResult
            }
            8 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()

                // Mask 0x11 ignores bit 6, unlike branches 5 and 10. For example, flags 0x50 give
                // 0x10 and may skip here.
                if ((changedFlags and 0x11) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping()) {
                        impl.skipToGroupEnd()
                        return unitResult
                    }
                }
                // The captured two-argument composable is passed to ContentWrappers.wrap with
                // changed flags 0.
                ContentWrappers.wrap(target as Function2<*, *, *>, composer, 0)
                return unitResult
            }
            9 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-1541271084)
                val position = target as TabPosition
                val width = position.width
                val spec = TabDefaults.animationSpec
                // Width and start offset are animated separately with the same
                // TabDefaults.animationSpec, each producing its own State.
                val widthState = Animations.animateDp(width, spec, null, impl, 0, 12)
                val startState = Animations.animateDp(position.start, spec, null, impl, 0, 12)
                val wrapped = androidx.compose.foundation.layout.d_2.s(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f), Alignments.wrapAlignment, 2)
                // Keyed on the start State object rather than its current value, so the same
                // OffsetLambda is kept while that State is unchanged.
                val changed = impl.changed(startState)
                var remembered = impl.rememberedValue()
                if (changed || remembered == empty) {
                    remembered = OffsetLambda(startState, 0)
                    impl.updateRememberedValue(remembered)
                }
                // The animated width is read from widthState.value during composition and applied
                // as a Dp value.
                val result = androidx.compose.foundation.layout.d_2.p(androidx.compose.foundation.layout.a_2.i(wrapped, remembered as Function1<*, *>), (widthState.value as Dp).value)
                impl.end(false)
                return result
            }
            10 -> {
                val scope = p1 as BoxScope
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()

                if ((changedFlags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping()) {
                        impl.skipToGroupEnd()
                        return unitResult
                    }
                }
                val fill: FillElement = androidx.compose.foundation.layout.d_2.c
                val alignment = Alignments.contentAlignment
                val content = target as ComposableLambda
                // Boxes.measurePolicy gets the content alignment and false, and the resulting
                // policy is set on the node below.
                val measurePolicy = Boxes.measurePolicy(alignment, false)
                val impl = composer as ComposerImpl
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap()
                val materialized = ComposedModifiers.materialize(fill, composer)
                val factory = NodeSetters.nodeConstructor
                // A reusable node is created when inserting and reused otherwise. Its measure
                // policy, composition locals, key hash and modifier are set before the content
                // runs, and end(true) closes this node.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                ComposeUtils.updateNode(measurePolicy, NodeSetters.setMeasurePolicy, composer)
                ComposeUtils.updateNode(localMap, NodeSetters.setLocalMap, composer)
                val setKeyHash = NodeSetters.setCompositeKeyHash
                // The key hash is applied only on insertion or when the remembered value differs
                // from the current one.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    NodeHelpers.applyKeyHash(keyHash, impl, keyHash, setKeyHash)
                }
                ComposeUtils.updateNode(materialized, NodeSetters.setModifier, composer)
                // The captured content is invoked inside the open node with changed flags 6.
                content.invoke(composer, 6)
                impl.end(true)
                return unitResult
            }
            11 -> {
                val scope = p1 as ScreenFlowSource
                // Measures the child with the incoming constraints unchanged, and the layout
                // reports exactly the child's size.
                val placeable = (p2 as Measurable).measure((p3 as Constraints).value)
                val width = placeable.width
                val height = placeable.height
                val placementTarget = target as PlacementTarget
                // PlacementLambda kind 29 receives both the placeable and the captured
                // PlacementTarget.
                return scope.layout(width, height, emptyMap(), PlacementLambda(29, placeable, placementTarget))
            }
            else -> {
                // Any caseIndex outside 0..11 lands here: the segment is cast but not used, and
                // the captured AnimationSpec is returned from an empty replace group.
                val segment = p1 as Segment
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(438406499)
                val spec = target as AnimationSpec
                impl.end(false)
                return spec
            }
        }
    }

}
